package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's request to show a message shared in WeChat.
 */
public class ShowMessageFromWX {

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public String country;
        public String lang;
    }
}
