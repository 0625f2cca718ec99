// Stand-in for the platform SDK (YSDK), which cannot be had here: see README.md, "Stand-ins".
// It keeps every listener and callback it is given in public fields, where a test can deliver the platform's own events.
package com.tencent.ysdk.api;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.impl.wx.LoginResult;
import com.tencent.ysdk.module.user.impl.wx.WXUserModule;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class YSDKApi {
	public static UserListener userListener;
	public static AntiAddictListener antiAddictListener;
	public static AntiRegisterWindowCloseListener antiRegisterWindowCloseListener;
	public static BuglyListener buglyListener;
	public static IScreenImageCapturer screenCapturer;
	/** The kept login record; null when logged out. */
	public static UserLoginRet record;
	/** Recharges answer unpaid unless a test's own call sets this. */
	public static boolean rechargePays;
	public static String lastRechargeAmount;
	public static boolean antiAddictGameStarted;
	public static final List<AntiAddictRet> reportedInstructions = new ArrayList<AntiAddictRet>();
	public static int lastActivityRequestCode = -1;

	/** Keeps the listener and posts it one automatic-login notification of the kept record. */
	public static void setUserListener(UserListener listener) {
		userListener = listener;
		post(new Runnable() {
			@Override
			public void run() {
				UserLoginRet ret = new UserLoginRet();
				getLoginRecord(ret);
				notifyLogin(ret);
			}
		});
	}

	/** Makes a record for the platform; QQ keeps it and notifies, WeChat runs its anti-addiction check first. */
	public static void login(final ePlatform platform) {
		final LoginResult ret = new LoginResult();
		ret.ret = 0;
		ret.flag = 0;
		ret.platform = platform.val();
		ret.open_id = platform.name().toLowerCase() + "-openid";
		ret.token.add(new UserToken(UserToken.ACCESS, UUID.randomUUID().toString()));
		ret.token.add(new UserToken(UserToken.PAY, UUID.randomUUID().toString()));
		ret.pf = "desktop_m_" + platform.name().toLowerCase();
		ret.pf_key = UUID.randomUUID().toString();
		post(new Runnable() {
			@Override
			public void run() {
				if (platform == ePlatform.WX) {
					new WXUserModule().login(ret);
				} else {
					record = ret.copyTo(new UserLoginRet());
					notifyLogin(ret);
				}
			}
		});
	}

	public static void notifyLogin(UserLoginRet ret) {
		if (userListener != null) {
			userListener.OnLoginNotify(ret);
		}
	}

	/** Copies the kept record into ret: ret 1 and flag 3100 when there is none. */
	public static int getLoginRecord(UserLoginRet ret) {
		if (record == null) {
			new UserLoginRet().copyTo(ret);
		} else {
			record.copyTo(ret);
		}
		return ret.flag;
	}

	public static void logout() {
		record = null;
	}

	/** Switches to the local or the launched account: only a kept record allows it. */
	public static boolean switchUser(boolean useLaunchedAccount) {
		return record != null;
	}

	public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
			String midasExt, final PayListener listener) {
		lastRechargeAmount = saveValue;
		final PayRet ret = new PayRet();
		if (record == null) {
			ret.ret = 1;
			ret.flag = 3100;
			ret.msg = "login expired";
		} else if (rechargePays) {
			ret.payState = 0;
			ret.realSaveNum = (int) Float.parseFloat(saveValue);
			ret.payChannel = record.platform;
			ret.extendInfo = midasExt;
		} else {
			ret.payState = 1;
			ret.msg = "user cancelled";
		}
		post(new Runnable() {
			@Override
			public void run() {
				listener.OnPayNotify(ret);
			}
		});
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		lastActivityRequestCode = requestCode;
	}

	public static void setAntiAddictListener(AntiAddictListener listener) {
		antiAddictListener = listener;
	}

	public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
		antiRegisterWindowCloseListener = listener;
	}

	/** The stand-in writes no anti-addiction log, so there is nothing to switch. */
	public static void setAntiAddictLogEnable(boolean enable) {
	}

	public static void setBuglyListener(BuglyListener listener) {
		buglyListener = listener;
	}

	public static void setScreenCapturer(IScreenImageCapturer capturer) {
		screenCapturer = capturer;
	}

	public static void setAntiAddictGameStart() {
		antiAddictGameStarted = true;
	}

	public static void setAntiAddictGameEnd() {
		antiAddictGameStarted = false;
	}

	public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
		reportedInstructions.add(ret);
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
