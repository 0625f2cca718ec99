// Stand-in for the platform SDK (YSDK), which cannot be had here: see README.md, "Stand-ins".
package com.tencent.ysdk.module.share.impl;

import com.tencent.ysdk.framework.common.ePlatform;

public class ShareRet {
	public ePlatform shareType = ePlatform.None;
	public int retCode;
	public String retMsg = "";
}
