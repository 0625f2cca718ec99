// Stand-in for the platform SDK (YSDK), which cannot be had here: see README.md, "Stand-ins".
package com.tencent.ysdk.module.pay;

public interface PayListener {
	void OnPayNotify(PayRet ret);
}
