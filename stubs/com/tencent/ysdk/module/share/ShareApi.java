// Stand-in for the platform SDK (YSDK), which cannot be had here: see README.md, "Stand-ins".
package com.tencent.ysdk.module.share;

public class ShareApi {
	private static final ShareApi instance = new ShareApi();
	/** The share callback, kept where a test can deliver share results. */
	public ShareCallBack callBack;

	public static ShareApi getInstance() {
		return instance;
	}

	public void regShareCallBack(ShareCallBack callBack) {
		this.callBack = callBack;
	}
}
