// Stand-in for the platform SDK (YSDK), which cannot be had here: see README.md, "Stand-ins".
package com.tencent.ysdk.module.user.impl.wx;

import com.tencent.ysdk.module.user.UserLoginRet;

/** A WeChat login's result: ret, flag, msg and the login data. */
public class LoginResult extends UserLoginRet {
}
