package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's app message content.
 */
public class WXAppExtendObject {
    public String extInfo;
}
