// Stand-in for the platform SDK (YSDK), which cannot be had here: see README.md, "Stand-ins".
package com.tencent.ysdk.module.pay;

/** A recharge outcome: ret 0 with payState 0 paid, 1 cancelled, 2 error, -1 unknown; else flag says why. */
public class PayRet {
	public int ret;
	public int flag;
	public String msg = "";
	public int payState;
	public int realSaveNum;
	public int payChannel;
	public int provideState;
	public String extendInfo = "";

	@Override
	public String toString() {
		return "PayRet{ret=" + ret + ", flag=" + flag + ", msg=" + msg + ", payState=" + payState + ", realSaveNum="
				+ realSaveNum + ", payChannel=" + payChannel + "}";
	}
}
