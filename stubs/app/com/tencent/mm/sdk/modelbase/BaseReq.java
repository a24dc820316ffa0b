package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request from WeChat (WeChat sign-in is not rebuilt here).
 */
public class BaseReq {
    public String openId;
    public String transaction;
}
