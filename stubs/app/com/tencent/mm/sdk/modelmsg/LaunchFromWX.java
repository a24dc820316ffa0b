package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's request that launches the app from WeChat.
 */
public class LaunchFromWX {

    public static class Req extends BaseReq {
        public String messageExt;
        public String country;
        public String lang;
    }
}
