package com.lib.csmaster.callback;

import com.tencent.ysdk.module.bugly.BuglyListener;

/**
 * 应用宝的崩溃上报回调
 */
public class YSDKBuglyCallback implements BuglyListener {
}
