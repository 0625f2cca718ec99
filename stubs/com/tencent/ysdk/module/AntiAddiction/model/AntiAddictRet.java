// Stand-in for the platform SDK (YSDK), which cannot be had here: see README.md, "Stand-ins".
package com.tencent.ysdk.module.AntiAddiction.model;

/** An anti-addiction instruction: type 1 and 2 a dialog, type 3 a web page; modal 1 ends the session. */
public class AntiAddictRet {
	public int ret;
	public String ruleFamily = "";
	public int type;
	public int modal;
	public String title = "";
	public String content = "";
	public String url = "";

	@Override
	public String toString() {
		return "AntiAddictRet{ret=" + ret + ", ruleFamily=" + ruleFamily + ", type=" + type + ", modal=" + modal
				+ ", title=" + title + ", url=" + url + "}";
	}
}
