package com.tencent.ysdk.framework.common;

/**
 * Stand-in for YSDK's login platforms (YSDK is Tencent's sign-in and billing service).
 */
public enum ePlatform {
    None(0), QQ(1), WX(2);

    private final int val;

    ePlatform(int val) {
        this.val = val;
    }

    public int val() {
        return val;
    }

    public static ePlatform getEnum(int val) {
        for (ePlatform platform : values()) {
            if (platform.val == val) {
                return platform;
            }
        }
        return None;
    }
}
