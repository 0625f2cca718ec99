// Stand-in for the platform SDK (YSDK), which cannot be had here: see README.md, "Stand-ins".
package com.tencent.ysdk.module.user;

public class UserToken {
	public static final int ACCESS = 1;
	public static final int PAY = 2;
	public int type;
	public String value;

	public UserToken(int type, String value) {
		this.type = type;
		this.value = value;
	}
}
