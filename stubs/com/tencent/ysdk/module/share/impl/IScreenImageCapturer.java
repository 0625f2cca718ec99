// Stand-in for the platform SDK (YSDK), which cannot be had here: see README.md, "Stand-ins".
package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

public interface IScreenImageCapturer {
	Bitmap caputureImage();
}
