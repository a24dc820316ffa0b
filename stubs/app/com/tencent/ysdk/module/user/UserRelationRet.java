package com.tencent.ysdk.module.user;

/**
 * Stand-in for YSDK's relation answer; the stand-in sends none.
 */
public class UserRelationRet {
}
