// Stand-in for the platform SDK (YSDK), which cannot be had here: see README.md, "Stand-ins".
package com.tencent.ysdk.module.AntiAddiction.listener;

import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

public interface AntiAddictListener {
	void onLoginLimitNotify(AntiAddictRet ret);

	void onTimeLimitNotify(AntiAddictRet ret);
}
