package com.tencent.ysdk.module.user;

/**
 * Stand-in for YSDK's login record: flag 0 is a valid login on {@link #platform}.
 */
public class UserLoginRet {
    public int flag = -1;
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public String accessToken = "";
    public String payToken = "";

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", platform=" + platform + ", open_id=" + open_id + "}";
    }
}
