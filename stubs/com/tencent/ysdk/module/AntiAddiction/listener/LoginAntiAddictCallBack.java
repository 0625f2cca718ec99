// Stand-in for the platform SDK (YSDK), which cannot be had here: see README.md, "Stand-ins".
package com.tencent.ysdk.module.AntiAddiction.listener;

import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

/** The outcome of the anti-addiction check that a login runs. */
public interface LoginAntiAddictCallBack {
	void onExecuteInstruction(AntiAddictRet ret);

	void onRegisterRealName();

	void onRequestLogin(int platform);

	void onVisitorLogin();
}
