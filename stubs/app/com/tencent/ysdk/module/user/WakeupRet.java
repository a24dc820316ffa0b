package com.tencent.ysdk.module.user;

/**
 * Stand-in for YSDK's wake-up answer; the stand-in sends none.
 */
public class WakeupRet {
}
