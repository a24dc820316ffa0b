package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's sign-in exchange.
 */
public class SendAuth {

    /** WeChat's sign-in answer: the code to exchange for a login. */
    public static class Resp extends BaseResp {
        public String code;
        public String country;
        public String lang;
    }
}
