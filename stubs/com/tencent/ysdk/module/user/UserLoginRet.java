// Stand-in for the platform SDK (YSDK), which cannot be had here: see README.md, "Stand-ins".
package com.tencent.ysdk.module.user;

import java.util.ArrayList;
import java.util.List;

/** A login record or notification: ret 0 and flag 0 for a valid login. */
public class UserLoginRet {
	public int ret = 1;
	public int flag = 3100;
	public String msg = "";
	public int platform;
	public String open_id = "";
	public String pf = "";
	public String pf_key = "";
	public List<UserToken> token = new ArrayList<UserToken>();

	public String getAccessToken() {
		return tokenOf(UserToken.ACCESS);
	}

	public String getPayToken() {
		return tokenOf(UserToken.PAY);
	}

	private String tokenOf(int type) {
		for (UserToken t : token) {
			if (t.type == type) {
				return t.value;
			}
		}
		return "";
	}

	/** Copies this record into target, so that the kept record is never handed out itself. */
	public UserLoginRet copyTo(UserLoginRet target) {
		target.ret = ret;
		target.flag = flag;
		target.msg = msg;
		target.platform = platform;
		target.open_id = open_id;
		target.pf = pf;
		target.pf_key = pf_key;
		target.token = new ArrayList<UserToken>(token);
		return target;
	}

	@Override
	public String toString() {
		return "UserLoginRet{ret=" + ret + ", flag=" + flag + ", msg=" + msg + ", platform=" + platform + ", open_id="
				+ open_id + "}";
	}
}
