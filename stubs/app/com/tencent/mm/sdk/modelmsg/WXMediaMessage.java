package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's shared message.
 */
public class WXMediaMessage {
    public Object mediaObject;
    public String messageExt;
}
