// Stand-in for the platform SDK (YSDK), which cannot be had here: see README.md, "Stand-ins".
package com.tencent.ysdk.module.user;

/** A wakeup by another app: flag 3301 needs login, 3302 same account, 3303 another account. */
public class WakeupRet {
	public int flag;
	public String msg = "";
	public int platform;
}
