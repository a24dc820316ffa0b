package com.tencent.ysdk.module.bugly;

/**
 * Stand-in for YSDK's crash-report listener; the stand-in reports no crashes to it.
 */
public interface BuglyListener {
}
