package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's answer from WeChat; errCode 0 is success.
 */
public class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;
}
