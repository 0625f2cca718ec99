/*
 * Connects a game framework to the Tencent YSDK for login, payment, sharing, crash data and
 * anti-addiction prompts, through one lazily created singleton. initsdk records the host activity
 * and, until the framework's init flag is set, registers the YSDK listeners; initChannelSDK sets
 * that flag. Login goes from login or OnLoginNotify to LoginRet, then GetYYBParam, which caches
 * the open id and tokens and passes them to loginVerifyToken for server checking; failures reopen
 * the QQ/WX login dialog. Payment goes from pay to a server order, then to PayTip, yybPay and
 * YSDKApi.recharge. mActivity is set only in initsdk, and most dialog and toast code uses it.
 */
package com.prilelor.yyb;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dcproxy.framework.DcInit;
import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.httpcontroller.EventController;
import com.dcproxy.framework.httpcontroller.PartnerController;
import com.dcproxy.framework.plugin.DcStatisticsPlugin;
import com.dcproxy.framework.recharge.AppProgressDialog;
import com.dcproxy.framework.util.DcLogUtil;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.framework.util.ResourcesUtil;
import com.dcproxy.framework.util.StringUtil;
import com.dcproxy.openapi.JyslSDK;
import com.dcproxy.push.PrileLorPushPlugin;
import com.prilelor.yyb.plugin.YYBNotificationUtils;
import com.prilelor.yyb.plugin.YYBloginloadingToast;
import com.prilelor.yyb.util.ExitGameDailog;
import com.prilelor.yyb.util.ShotScreenUtil;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class YYBSDK {
	/**
	 * Set to true by every successful LoginRet; OnLoginNotify clears it and drops the notification
	 * for the guarded flags.
	 */
	private boolean skipNextLoginNotify = false;
	/**
	 * Reset and filled by PayTip from the server's "amount", then read later by that dialog's 充值
	 * button.
	 */
	private int amountDue = 0;//需要充值的金额
	private String mAccount;
	private String mUid;
	private String cp_openid = "";//appID下用户的唯一标识
	/**
	 * mOpenId, mAccessToken and mOpenKey, with mPf and mPfkey, are copied from the YSDK login
	 * record by GetYYBParam; pay passes them all to YYBGet.getOrder.
	 */
	private String mOpenId;
	private String mOpenKey;
	private String mAccessToken;
	/**
	 * Created once by getLoginDialog and reused, so showLoginDialog can use isShowing to avoid
	 * setting it up twice.
	 */
	private Dialog mLoginDialog;
	private static YYBSDK instance = null;
	private String mPfkey;
	private String mPf;
	private boolean OpenTimes = false;
	/**
	 * Written by yybPay and read inside its recharge callback for the server notification.
	 */
	private DcPayParam mPayParam;
	private int yybLoginType = 0;
	/**
	 * Null until initsdk runs; methods that guard on it do nothing before then, and the others
	 * dereference it directly.
	 */
	private Activity mActivity;

	// 登录加载progressbar
	AppProgressDialog mAutoLoginWaitingDlg;

	private YYBSDK() {
	}

	/**
	 * 获取YYBSDK的单例
	 * 
	 * @return YYBSDK
	 */
	public static synchronized YYBSDK getInstance() {
		// The method is synchronized, so concurrent first calls still create a single instance.
		if (instance == null) {
			instance = new YYBSDK();
		}
		return instance;
	}

	public void initsdk() {
		// The activity is refreshed on every call, even when the init branch below is skipped.
		mActivity = JyslSDK.getInstance().getActivity();
		// The flag is set by initChannelSDK, not here, so the listeners below are registered again
		// on each call until then.
		if (PrileLorConfig.getInstance().isInit()) {
			DcLogUtil.e("请勿重复操作，SDK已初始化成功！！！");
		} else {

			// 调用调用用户相关回调接口(如登录)必须先设置用户监听器，否则用户监听事件会无法回调
			YSDKApi.setUserListener(mUserListener);

			// 设置防沉迷回调
			YSDKApi.setAntiAddictListener(mAntiAddictListener);

			// 设置实名窗口关闭事件回调
			YSDKApi.setAntiRegisterWindowCloseListener(mAntiRegisterWindowCloseListener);

			// 是否显示防沉迷log
			YSDKApi.setAntiAddictLogEnable(false);

			// Bugly额外数据设置
			YSDKApi.setBuglyListener(new BuglyListener() {
				@Override
				public String OnCrashExtMessageNotify() {
					// Both Bugly hooks return null, so no extra message or data is attached to
					// crash reports.
					return null;
				}

				@Override
				public byte[] OnCrashExtDataNotify() {
					return null;
				}
			});

			// 设置截屏回调
			YSDKApi.setScreenCapturer(new IScreenImageCapturer() {
				@Override
				public Bitmap caputureImage() {
					DcLogUtil.d(">>>截图开始");
					// Called by YSDK when a share needs a screenshot; it captures the activity
					// stored at init time.
					return ShotScreenUtil.screenShot(mActivity, null);
				}
			});

			// 设置分享回调
			ShareApi.getInstance().regShareCallBack(new ShareCallBack() {

				@Override
				public void onSuccess(ShareRet ret) {
					// The share callback only logs; no result is reported to the game.
					DcLogUtil.d("分享成功！分享路径：" + ret.shareType.name());
				}

				@Override
				public void onError(ShareRet ret) {
					DcLogUtil.e("分享失败！分享路径：" + ret.shareType.name() + " 错误码：" + ret.retCode + " 错误信息："
							+ ret.retMsg);
				}

				@Override
				public void onCancel(ShareRet ret) {
					DcLogUtil.e("分享用户取消！分享路径：" + ret.shareType.name());
				}

			});
		}
	}

	public void applicationOnCreate(Context context) {
	}

	/**
	 * 推送初始化
	 * 
	 * @param context
	 */
	public void initPushSDK(Context context) {
		PrileLorPushPlugin.initPushSDK(context);
	}

	/**
	 * SDK初始结束
	 */
	public void initChannelSDK() {
		DcLogUtil.d("OnLoginNotify 初始化成功！！！");
		// Once set, initsdk skips listener registration and OnLoginNotify and OnWakeupNotify stop
		// starting init.
		PrileLorConfig.getInstance().setIsInit(true);
		JSONObject initInfo = new JSONObject();
		try {
			initInfo.put("game_id", PrileLorConfig.JYSL_GAMEID);
			initInfo.put("partner_id", PrileLorConfig.JYSL_PARTNERID);
			initInfo.put("channel_id", PrileLorConfig.JYSL_CHANNEL_ID);
			initInfo.put("game_pkg", PlatformConfig.getInstance().getData("JYSL_GAME_PKG", ""));
			// Result code 1 carries the game, partner and channel ids and the package, with an
			// empty package when the config lacks it; a JSONException skips the callback.
			JyslSDK.getInstance().getResultCallback().onResult(1, initInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登录处理
	 */
	public void login() {
		DcLogUtil.d("YYB login");
		// Nothing happens before init or while already logged in; the dialog opens only when the
		// stored YSDK record fails LoginRet.
		if (PrileLorConfig.getInstance().isInit()) {
			if (!PrileLorConfig.getInstance().isLogin()) {
				// 检查本地的票据是否有效，无效则调用QQ或者微信登录
				if (!CheckRefreshTokenEx()) {
					// 必须登录
					showLoginDialog();
				}
			}
		}
	}

	/**
	 * 账号登出
	 * 
	 */
	public void logout() {
		DcLogUtil.d("logout start");
		letUserLogout();
	}

	public void letUserLogout() {
		// Skipped when not initialised or before initsdk; it posts to the UI thread because it may
		// open the login dialog.
		if (PrileLorConfig.getInstance().isInit() && mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Ends the anti-addiction session that loginVerifyToken started, before YSDK
					// logs out.
					YSDKApi.setAntiAddictGameEnd();
					YSDKApi.logout();
					PrileLorConfig.getInstance().setIsLogin(false);
					JSONObject js = new JSONObject();
					try {
						js.put("uid", mUid);
						js.put("account", mAccount);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Result code 7 is sent before uid and account are cleared, so the callback
					// gets the values of the user who is logging out.
					JyslSDK.getInstance().getResultCallback().onResult(7, js);
					mUid = "";
					mAccount = "";
					// Game_Type defaults to "h5", so the login dialog reopens unless the config
					// names another type.
					if (PlatformConfig.getInstance().getData("Game_Type", "h5").equals("h5")) {
						DcLogUtil.d("YYB注销：H5游戏自动调起登录框");
						YYBSDK.getInstance().showLoginDialog();
					}
				}
			});
		}
	}

	// 开启progressbar
	public void showProgressBar() {
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					DcLogUtil.d("yyb startWaiting");
					// Repeated calls reuse a showing dialog instead of stacking a second one.
					if (mAutoLoginWaitingDlg == null) {
						mAutoLoginWaitingDlg = new AppProgressDialog(mActivity);
					}
					if (mAutoLoginWaitingDlg != null && !mAutoLoginWaitingDlg.isShowing()) {
						mAutoLoginWaitingDlg.setMessage("授权登录中");
						mAutoLoginWaitingDlg.show();
					}
				}
			});
		}
	}

	// 关闭progreebar
	public void hideProgressBar() {
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					DcLogUtil.d("yyb stopWaiting");
					if (mAutoLoginWaitingDlg != null && mAutoLoginWaitingDlg.isShowing()) {
						mAutoLoginWaitingDlg.dismiss();
						// Nulling it makes the next showProgressBar build a fresh dialog.
						mAutoLoginWaitingDlg = null;
					}
				}
			});
		}
	}

	/**
	 * 充值失败处理提示
	 * 
	 * @param payparam
	 * @param payFailType
	 */
	private void PayFailTip(final DcPayParam payparam, int payFailType) {
		// payFailType 1 shows a network message with only a return button; 2 adds a 充值 button that
		// recharges the full price; any other value shows just the title and return button.
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setInverseBackgroundForced(true);
		builder.setTitle("购买" + payparam.getProductName());
		if (payFailType == 1) {
			builder.setMessage("网络异常!请稍后重试。");
		}
		if (payFailType == 2) {
			builder.setMessage(
					"充值数据获取异常,请联系开发商!\n 是否充值到腾讯钱包：" + payparam.getPrice() + "游戏币");
		}
		builder.setPositiveButton("回到游戏",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
		if (payFailType == 2) {
			builder.setNeutralButton("充值",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							// With a price of 6 this calls yybPay(payparam, "6"), a recharge of
							// the whole price.
							yybPay(payparam, payparam.getPrice() + "");
						}
					});
		}
		builder.setCancelable(false);
		builder.show();

	}

	/**
	 * 充值提示框
	 * 
	 * @param payparam
	 * @param jsonObj
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void PayTip(final DcPayParam payparam, JSONObject jsonObj) {
		// Cleared first, so a parse failure below leaves 0 rather than an earlier order's amount.
		amountDue = 0;
		try {
			// getInt throws when "balance" or "amount" is missing or not numeric, which sends
			// control to PayFailTip type 2.
			int balance = jsonObj.getInt("balance");
			amountDue = jsonObj.getInt("amount");
			AlertDialog.Builder builder = new AlertDialog.Builder(
					mActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			builder.setInverseBackgroundForced(true);
			builder.setTitle("购买" + payparam.getProductName());
			// Balance 50 and amount 10 give "腾讯钱包余额：50游戏币\n还需要充值: 10游戏币"; an amount of 0 or less
			// shows only the balance line.
			builder.setMessage("腾讯钱包余额："+balance+"游戏币"+
									(amountDue > 0 ? "\n还需要充值: "+amountDue+"游戏币"
									:""));
			// The listener is empty; AlertDialog closes itself on a button click.
			builder.setNeutralButton("回到游戏",
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int which) {

						}
					});
			builder.setPositiveButton("充值",
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int which) {
							// A positive amount recharges only that shortfall; otherwise no
							// recharge is made and the server is notified at once with the full
							// price and an empty pay channel.
							if (amountDue > 0) {
								yybPay(payparam, amountDue + "");
							}else{
								// Uses the framework-wide uid from PrileLorConfig rather than
								// mUid.
								YYBGet.notiServer(payparam, mAccount, payparam.getOrderID(), PrileLorConfig.sUid, payparam.getPrice()+"", "");
							}
						}
					});
			builder.setCancelable(false);
			builder.show();
		} catch (JSONException e) {
			PayFailTip(payparam, 2);
			e.printStackTrace();
		}
	}

	/**
	 * 支付逻辑
	 */
	public void pay(final DcPayParam payparam) {
		// Re-reads the stored YSDK record; LoginRet with false refreshes the cached tokens without
		// the loading toast or server check, but still logs out when ret is nonzero.
		UserLoginRet loginRet = new UserLoginRet();
		YSDKApi.getLoginRecord(loginRet);
		if (!LoginRet(loginRet, false)) {
			showToastTips("登录态过期，请重新登录再发起支付");
		} else {
			// Defaults to "wx", so any platform other than QQ is sent as "wx".
			String yybType = "wx";
			if (ePlatform.getEnum(loginRet.platform) == ePlatform.QQ) {
				yybType = "qq";
			} else if (ePlatform.getEnum(loginRet.platform) == ePlatform.WX) {
				yybType = "wx";
			}

			YYBGet.getOrder(mUid, yybType, mOpenId, mAccessToken, mOpenKey, mPf, mPfkey, payparam, new YYBGet.Callback() {
				@Override
				public void onSuccess(JSONObject data) {
					try {
						String orderid = "";
						String balance = "";
						String amount = "";
						String extension = "";
						// payType defaults to 1; values 2 and 3 only store the order id, and any
						// other value shows PayTip.
						int payType = 1;
						if (data.has("orderId")) {
							orderid = data.getString("orderId");
						}
						if (data.has("amount")) {
							amount = data.getString("amount");
						}
						if (data.has("balance")) {
							balance = data.getString("balance");
						}
						if (data.has("extension")) {
							extension = data.getString("extension");
						}
						if (data.has("payType")) {
							payType = data.getInt("payType");
						}
						// Stored into payparam so PayTip, notiServer and yybPay read the server's
						// order id; a JSONException above skips this and the dialog.
						payparam.setOrderID(orderid);
						switch (payType) {
							case 1:
								PayTip(payparam, data);
								break;
							case 2:
								break;
							case 3:
								break;
							default:
								PayTip(payparam, data);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void Fail(String msg) {
					// Any order failure is reported to the player as a network error.
					PayFailTip(payparam, 1);
				}

			});
		}
	}

	/**
	 * 应用宝支付
	 * 
	 * @param payparam
	 * @param money
	 *            充值金额
	 */
	private void yybPay(final DcPayParam payparam, final String money) {
		// The drawable named sdk9130_yuanbao is loaded, PNG-encoded at quality 100 and handed to
		// recharge as image bytes.
		Bitmap bmp = BitmapFactory.decodeResource(mActivity.getResources(),
				mActivity.getResources().getIdentifier("sdk9130_yuanbao", "drawable", mActivity.getPackageName()));
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appResData = baos.toByteArray();
		// The success branch reads this field for notiServer, while the statistics event uses the
		// captured payparam.
		mPayParam = payparam;
		// The zone id is fixed at "1" for every recharge.
		String zoneId = "1";
		YSDKApi.recharge(zoneId, money, false, appResData, payparam.getExtension(), new PayListener() {
			@Override
			public void OnPayNotify(PayRet ret) {
				DcLogUtil.d("yyb", ret.toString());
				// ret 0 branches on payState: 0 records the payment, 1 reports a cancel with code
				// 13, and 2 or -1 report a failure with code 11; other states do nothing.
				if (ret.ret == 0) {
					switch (ret.payState) {
						case 0:
							try {
								JSONObject js = new JSONObject();
								try {
									// amount keeps getPrice's own string form, while price is cast
									// to int and drops any fraction.
									js.put("uid", PrileLorConfig.sUid);
									js.put("account", PrileLorConfig.sAccount);
									js.put("cpOrderNo", payparam.getCpBill());
									js.put("orderNo", payparam.getOrderID());
									js.put("amount", payparam.getPrice() + "");
									js.put("extension", payparam.getExtension());
									/*
									 * 新增自定义字段
									 */
									js.put("cpBill", payparam.getCpBill());
									js.put("productId", payparam.getProductId());
									js.put("productName", payparam.getProductName());
									js.put("productDesc", payparam.getProductDesc());
									js.put("price", (int) payparam.getPrice());
									js.put("payType", payparam.getPayType());
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
								// The outer try keeps a statistics failure from stopping the
								// server notification below.
								DcStatisticsPlugin.getInstance().payEvent(js, true);
							} catch (Exception e) {
								e.printStackTrace();
							}
							DcLogUtil.d("用户支付成功，支付金额" + ret.realSaveNum + ";使用渠道：" + ret.payChannel + ";发货状态："
									+ ret.provideState + ";业务类型：" + ret.extendInfo + ";建议查询余额：" + ret.toString());

							// Passes the YSDK pay channel as the final argument, unlike the direct
							// notification in PayTip.
							YYBGet.notiServer(mPayParam, mAccount, mPayParam.getOrderID(), PrileLorConfig.sUid, mPayParam.getPrice()+"", ret.payChannel+"");

							break;
						case 2:
							showToastTipsforInfo("支付异常" + ret.toString());
							JyslSDK.getInstance().getResultCallback().onResult(11,
									StringUtil.toJSON("{msg:'支付失败'}"));
							break;
						case 1:
							showToastTipsforInfo("用户取消支付：" + ret.toString());
							JyslSDK.getInstance().getResultCallback().onResult(13,
									StringUtil.toJSON("{msg:'用户取消支付'}"));
							break;
						case -1:
							showToastTipsforInfo("用户支付结果未知，建议查询余额：" + ret.toString());
							JyslSDK.getInstance().getResultCallback().onResult(11,
									StringUtil.toJSON("{msg:'支付失败'}"));
							break;
						default:
							break;
					}
				} else {
					// A nonzero ret branches on flag: 3100 logs out without a pay result, 4001
					// reports a cancel (13), and 4002 and all others report a failure (11).
					switch (ret.flag) {
						case 3100:
							showToastTipsforInfo("登录态过期，请重新登录：" + ret.toString());
							logout();
							break;

						case 4002:
							showToastTipsforInfo("支付失败，参数错误" + ret.toString());
							JyslSDK.getInstance().getResultCallback().onResult(11,
									StringUtil.toJSON("{msg:'支付失败'}"));
							break;
						case 4001:
							showToastTipsforInfo("用户取消支付：" + ret.toString());
							JyslSDK.getInstance().getResultCallback().onResult(13,
									StringUtil.toJSON("{msg:'用户取消支付'}"));
							break;
						default:

							showToastTipsforInfo("支付异常" + ret.toString());
							JyslSDK.getInstance().getResultCallback().onResult(11,
									StringUtil.toJSON("{msg:'支付失败'}"));
							break;
					}
				}
			}
		});

	}

	/**
	 * 创建角色
	 */
	public void createRole() {
		// Role events only log the stored role info; nothing is sent to YSDK.
		if (PrileLorConfig.onCreateRoleInfo != null) {
			DcLogUtil.d("YYBcreateRole :" + PrileLorConfig.onCreateRoleInfo.toString());
		}
	}

	/**
	 * 进入游戏
	 */
	public void enterGame() {
		if (PrileLorConfig.onEnterRoleInfo != null) {
			DcLogUtil.d("YYBenterGame :" + PrileLorConfig.onEnterRoleInfo.toString());

		}
	}

	/**
	 * 角色升级
	 * 
	 */
	public void roleUpLevel() {
		if (PrileLorConfig.onLevelUpRoleInfo != null) {
			DcLogUtil.d("YYBroleUpLevel :" + PrileLorConfig.onLevelUpRoleInfo.toString());
		}
	}

	/**
	 * 显示登录框
	 */
	void showLoginDialog() {
		// Unlike letUserLogout, this does not post to the UI thread itself; while the dialog
		// shows, a call does nothing.
		Dialog dialog = getLoginDialog();
		DcLogUtil.d("isShowing:" + dialog.isShowing());
		if (!dialog.isShowing()) {
			// Layout, view and drawable ids are looked up by name at runtime; getIdentifier
			// returns 0 for a missing name.
			int layoutId = mActivity.getResources().getIdentifier("sdk9130_msdklogin", "layout",
					mActivity.getPackageName());
			dialog.setContentView(layoutId);
			dialog.setCancelable(false);
			dialog.show();

			int qqLoginId = mActivity.getResources().getIdentifier("sdk9130_q_login", "id",
					mActivity.getPackageName());
			int wxLoginId = mActivity.getResources().getIdentifier("sdk9130_wx_login", "id",
					mActivity.getPackageName());
			final ImageView iv_qq = dialog.findViewById(qqLoginId);
			final ImageView iv_wx = dialog.findViewById(wxLoginId);
			final int iv_qq_login01 = mActivity.getResources().getIdentifier("sdk9130_q_login01", "drawable",
					mActivity.getPackageName());
			final int iv_qq_login02 = mActivity.getResources().getIdentifier("sdk9130_q_login02", "drawable",
					mActivity.getPackageName());
			final int iv_wx_login01 = mActivity.getResources().getIdentifier("sdk9130_wx_login01", "drawable",
					mActivity.getPackageName());
			final int iv_wx_login02 = mActivity.getResources().getIdentifier("sdk9130_wx_login02", "drawable",
					mActivity.getPackageName());

			// The touch listeners swap pressed and normal images and return false, so the click
			// listeners still run.
			iv_qq.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						iv_qq.setImageDrawable(mActivity.getResources().getDrawable(iv_qq_login02));
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						iv_qq.setImageDrawable(mActivity.getResources().getDrawable(iv_qq_login01));
					}

					return false;
				}
			});

			iv_wx.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						iv_wx.setImageDrawable(mActivity.getResources().getDrawable(iv_wx_login02));
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						iv_wx.setImageDrawable(mActivity.getResources().getDrawable(iv_wx_login01));
					}

					return false;
				}
			});

			iv_qq.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The login result arrives later through OnLoginNotify, which reaches LoginRet
					// and hides this progress bar.
					YSDKApi.login(ePlatform.QQ);
					showProgressBar();
				}
			});

			iv_wx.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					YSDKApi.login(ePlatform.WX);
					showProgressBar();
				}
			});
		}
	}

	public ePlatform getPlatform() {
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		// Any nonzero flag on the stored record gives ePlatform.None.
		if (ret.flag == 0) {
			return ePlatform.getEnum(ret.platform);
		}
		return ePlatform.None;
	}

	/**
	 * 登录对话框
	 */
	private Dialog getLoginDialog() {
		if (mLoginDialog == null) {
			// The dialog is bound to the activity current at first use and styled with
			// sdk9130_load_dialog.
			mLoginDialog = new Dialog(mActivity, mActivity.getResources().getIdentifier("sdk9130_load_dialog", "style",
					mActivity.getPackageName()));
		}
		return mLoginDialog;
	}

	/**
	 * 关闭 登录对话框
	 */
	void closeLoginDialog() {
		// getLoginDialog never returns null, so this builds a dialog first if none exists yet.
		Dialog dialog = getLoginDialog();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	// 异账号提示
	void showDiffLogin() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setTitle("异账号提示");
				builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
				builder.setPositiveButton("本地账号", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// switchUser(false) keeps the local account and switchUser(true) takes the
						// woken one; a false return logs out.
						if (!YSDKApi.switchUser(false)) {
							logout();
						}
					}
				});
				builder.setNeutralButton("拉起账号", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!YSDKApi.switchUser(true)) {
							logout();
						}
					}
				});
				builder.show();
			}
		});
	}

	/**
	 * 登录回调
	 * userlistener监听
	 */
	private UserListener mUserListener = new UserListener() {

		@Override
		public void OnLoginNotify(UserLoginRet loginRet) {
			DcLogUtil.d("YYB OnLoginNotify = " + loginRet);
			// Before init, every notification just starts framework init and its flag is not
			// examined.
			if (!PrileLorConfig.getInstance().isInit()) {
				DcInit.getInstance().beginInit();
			} else {
				switch (loginRet.flag) {
				// Flags 0 and 1001 skip the skipNextLoginNotify guard, so they always reach
				// LoginRet.
				case 0:
					LoginRet(loginRet, true);
					return;
				case 1001:
					LoginRet(loginRet, true);
					return;
				// 1002 breaks to the LoginRet call after the switch.
				case 1002:
					break;
				case 1003:
					// This guard appears on most flags below: after a successful LoginRet has set
					// skipNextLoginNotify, the next one of these notifications is dropped and the
					// flag is cleared, so each success absorbs exactly one later notify.
					if(skipNextLoginNotify){
						skipNextLoginNotify = false;
						return;
					}
					LoginRet(loginRet, true);
					return;
				case 1004:
					if(skipNextLoginNotify){
						skipNextLoginNotify = false;
						return;
					}
					LoginRet(loginRet, true);
					return;
				case 1005:
					if(skipNextLoginNotify){
						skipNextLoginNotify = false;
						return;
					}
					LoginRet(loginRet, true);
					return;
				case 2000:
					if(skipNextLoginNotify){
						skipNextLoginNotify = false;
						return;
					}
					LoginRet(loginRet, true);
					return;
				case 2001:
					if(skipNextLoginNotify){
						skipNextLoginNotify = false;
						return;
					}
					LoginRet(loginRet, true);
					return;
				case 2002:
					if(skipNextLoginNotify){
						skipNextLoginNotify = false;
						return;
					}
					LoginRet(loginRet, true);
					return;
				case 2003:
					if(skipNextLoginNotify){
						skipNextLoginNotify = false;
						return;
					}
					LoginRet(loginRet, true);
					return;
				case 2004:
					if(skipNextLoginNotify){
						skipNextLoginNotify = false;
						return;
					}
					LoginRet(loginRet, true);
					return;
				case 3100:
					if(skipNextLoginNotify){
						skipNextLoginNotify = false;
						return;
					}
					LoginRet(loginRet, true);
					return;
				case 3101:
					if(skipNextLoginNotify){
						skipNextLoginNotify = false;
						return;
					}
					LoginRet(loginRet, true);
					return;
				case 3103:
					// Only hides the progress bar and login dialog; the login flag and YSDK
					// session stay as they are.
					hideProgressBar();
					closeLoginDialog();
					return;
				case 3104:
					// 3104, 3105 and any unlisted flag all log out of YSDK, reopen the dialog and
					// clear the login flag, without result code 7.
					YSDKApi.logout();
					showLoginDialog();
					PrileLorConfig.getInstance().setIsLogin(false);
					return;

				case 3105:
					// 请重试
					YSDKApi.logout();
					showLoginDialog();
					PrileLorConfig.getInstance().setIsLogin(false);
					return;

				default:
					// 请重试
					YSDKApi.logout();
					showLoginDialog();
					PrileLorConfig.getInstance().setIsLogin(false);
					return;

				}
				// Reached only by flag 1002.
				LoginRet(loginRet, true);
			}
		}

		@Override
		public void OnRelationNotify(UserRelationRet relationRet) {

		}

		@Override
		public void OnWakeupNotify(WakeupRet wakeupRet) {
			DcLogUtil.d("YYB OnWakeupNotify:called");
			DcLogUtil.d("YYB OnWakeupNotify:flag:" + wakeupRet.flag);
			DcLogUtil.d("YYB OnWakeupNotify:msg:" + wakeupRet.msg);
			DcLogUtil.d("YYB OnWakeupNotify:platform:" + wakeupRet.platform);
			// After init, flag 3302 is ignored, 3303 asks which account to use, and 3301 and every
			// other flag log out.
			if (PrileLorConfig.getInstance().isInit()) {
				if (3302 != wakeupRet.flag) {
					if (wakeupRet.flag == 3303) {
						DcLogUtil.d("YYB OnWakeupNotify:diff account");
						showDiffLogin();
					} else if(wakeupRet.flag == 3301){
						DcLogUtil.d("YYB OnWakeupNotify:need login");
						logout();
					}else{
						DcLogUtil.d("YYB OnWakeupNotify:logout");
						logout();
					}
				}
			}
			// This is a separate check, so before init only framework init starts.
			if (!PrileLorConfig.getInstance().isInit()) {
				DcLogUtil.d("OnWakeupNotify 初始化成功！！！");
				DcInit.getInstance().beginInit();
			}
		}
	};

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		DcLogUtil.d("YYBSDK_onActivityResult");
		// Passes the activity result to YSDK unchanged.
		YSDKApi.onActivityResult(requestCode, resultCode, data);
	}

	public void onCreate(Bundle savedInstanceState) {
		DcLogUtil.d("YYBSDK_onCreate");
	}

	public void onStart() {
		DcLogUtil.d("YYBSDK_onStart");
	}

	public void onPause() {
		if (mActivity != null && PrileLorConfig.getInstance().isInit()) {
			DcLogUtil.d("YYBSDK_onPause");
		}
	}

	public void onResume() {
		if (mActivity != null && PrileLorConfig.getInstance().isInit()) {
			DcLogUtil.d("YYBSDK_onResume");
			// Statistics are told of resumes only after init and once an activity is known.
			DcStatisticsPlugin.getInstance().eventOnResume(mActivity);
		}
	}

	public void onNewIntent(Intent newIntent) {
		DcLogUtil.d("YYBSDK_onNewIntent");
	}

	public void onStop() {
		if (mActivity != null && PrileLorConfig.getInstance().isInit()) {
			DcLogUtil.d("YYBSDK_onStop");
		}
	}

	public void onDestroy() {
		if (mActivity != null && PrileLorConfig.getInstance().isInit()) {
			DcLogUtil.d("YYBSDK_onDestroy");
			// Closes the progress dialog only when initialised; the process exit below runs in
			// every case.
			if (mAutoLoginWaitingDlg != null) {
				mAutoLoginWaitingDlg.cancel();
			}
		}
		// Ends the whole process, whether or not the SDK was initialised.
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void onRestart() {
		if (mActivity != null && PrileLorConfig.getInstance().isInit()) {
			DcLogUtil.d("YYBSDK_onRestart");
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		DcLogUtil.d("YYBSDK_onSaveInstanceState");
	}

	public void onConfigurationChanged(Configuration newConfig) {
		DcLogUtil.d("YYBSDK_onConfigurationChanged");
	}

	public boolean onBackPressed() {
		// Returns true to show the back press is handled: any progress bar closes and the exit
		// dialog opens instead.
		hideProgressBar();
		showExitGameDialog();
		return true;
	}

	public void showFloat() {
	}

	public void closeFloat() {
	}

	public boolean CheckRefreshTokenEx() {
		DcLogUtil.d("YYB CheckRefreshTokenEx");
		// Returns true when the stored YSDK record has ret 0, which also starts the server check;
		// false means LoginRet has already logged out.
		UserLoginRet loginRet = new UserLoginRet();
		YSDKApi.getLoginRecord(loginRet);
		return LoginRet(loginRet, true);
	}

	/**
	 * 拿到具体的openId 和accessToken
	 *
	 */
	void GetYYBParam(UserLoginRet loginRet, boolean bAutoLogin) {

		// 具体的OPENID 和 TOKEN
		mOpenId = loginRet.open_id;
		// getPayToken supplies mOpenKey, which pay sends as the open key, while mAccessToken
		// becomes cp_openkey for the login check.
		mAccessToken = loginRet.getAccessToken();
		mOpenKey = loginRet.getPayToken();
		mPf = loginRet.pf;
		mPfkey = loginRet.pf_key;

		// Assumes the record holds at least one token; an empty list throws here.
		UserToken token = loginRet.token.get(0);
		int tokentype = token.type;
		String param = "";
		// ePlatform.None logs out and returns before any dialog or server check.
		ePlatform platform = ePlatform.getEnum(loginRet.platform);
		if (platform == ePlatform.QQ) {
			param = mAccessToken + "|qq|" + mOpenId;
		} else if (platform == ePlatform.WX) {
			param = mAccessToken + "|wx|" + mOpenId;
		} else if (platform == ePlatform.None) {
			logout();
			return;
		}
		DcLogUtil.d("open_id = " + mOpenId + "\ntype = " + tokentype);

		// When false, as from pay, only the cached fields above are refreshed.
		if (bAutoLogin) {
			DcLogUtil.d("更新应用宝AccessToken,登录验证融合SDK");
			closeLoginDialog();
			YYBloginloadingToast loadingToast = new YYBloginloadingToast();
			loadingToast.Show(JyslSDK.getInstance().getActivity(), "",
					new YYBloginloadingToast.IShowLoginloadingCallBack() {
						@Override
						public void onFinished(int step, String notice) {
							switch (step) {
							// Step 2 from the loading toast restarts login with a logout then
							// login; every other step sends the credentials.
							case 2:
								logout();
								login();
								break;
							default:
								// The TreeMap keeps keys sorted: cp_openid, cp_openkey, then
								// cp_opentype, which is absent for any platform other than QQ or
								// WX.
								SortedMap<String, String> sortedMap = new TreeMap<String, String>();
								if (platform == ePlatform.QQ) {
									sortedMap.put("cp_opentype", "qq");
								}
								if (platform == ePlatform.WX) {
									sortedMap.put("cp_opentype", "wx");
								}
								sortedMap.put("cp_openid", mOpenId);
								sortedMap.put("cp_openkey", mAccessToken);
								// The check is skipped when the framework already counts the user
								// as logged in.
								if (!JyslSDK.getInstance().isLogin()) {
									loginVerifyToken(sortedMap);
								}
								break;
							}
						}
					});
		}
	}

	public void loginVerifyToken(SortedMap<String, String> sortedMap) {
		PartnerController.authLogin(sortedMap, new PartnerController.SuccessCallback() {

			@Override
			public void onSuccess(JSONObject jsonObj) {
				// These values are read from PrileLorConfig at callback time, after authLogin has
				// run.
				mUid = PrileLorConfig.sUid;
				mAccount = PrileLorConfig.sAccount;
				// optInt yields 0 for a non-numeric value, so only an explicit isReg of 1 records
				// a registration.
				int isReg = 0;
				try {
					if (jsonObj.has("isReg")) {
						isReg = jsonObj.optInt("isReg");
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// The login flag is set only after the server accepts the token, and
				// anti-addiction timing starts after that.
				PrileLorConfig.getInstance().setIsLogin(true);
				if (1 == isReg) {
					DcStatisticsPlugin.getInstance().registerEvent("account", true);
				}
				// 防沉迷（开始）
				YSDKApi.setAntiAddictGameStart();
			}

			@Override
			public void onFaile(String msg) {
				// A rejected token resets YSDK and the login flag and reopens the dialog, the same
				// as flag 3104.
				YSDKApi.logout();
				showLoginDialog();
				PrileLorConfig.getInstance().setIsLogin(false);
			}
		});
	}

	/**
	 * 登录回调
	 * 
	 */
	public boolean LoginRet(UserLoginRet ret, boolean bAutoLogin) {
		DcLogUtil.d("YYB LoginRet:called");
		DcLogUtil.d("YYB LoginRet:ret.flag" + ret.flag);
		DcLogUtil.d("YYB " + ret.toString());
		// Hides the progress bar on every outcome, success or not.
		hideProgressBar();
		boolean bFlag = true;
		if (ret.ret != 0) {
			// Flag 3103 only closes the dialog and logs out of YSDK; any other failure runs the
			// full logout, which sends code 7 and clears uid and account.
			if (ret.flag == 3103) {
				closeLoginDialog();
				YSDKApi.logout();
			} else {
				logout();
			}
			bFlag = false;
		} else {
			// Set before GetYYBParam on every success, including the pay path, so the next guarded
			// OnLoginNotify is dropped.
			skipNextLoginNotify = true;
			GetYYBParam(ret, bAutoLogin);
		}
		return bFlag;
	}

	/*
	 * 通用方法，输出提示语到log
	 */
	public void showToastTipsforInfo(String text) {
		// Only writes to the debug log; nothing appears on screen.
		DcLogUtil.d(text);
	}

	/*
	 * 通用方法，显示toast提示语
	 */
	public void showToastTips(String text) {
		// Shown with mActivity, so it needs initsdk to have run.
		Toast.makeText(mActivity, text, Toast.LENGTH_LONG).show();
	}

	// 推送消息
	public void onlineMessage(JSONObject jsonObj) {
		if (jsonObj != null) {
			int msgId = jsonObj.optInt("msgId", 0);
			String notification_title = jsonObj.optString("title", "");
			String notification_content = jsonObj.optString("desc", "");
			int type = jsonObj.optInt("type", 0);
			String game_url = jsonObj.optString("url_game", "");
			String notice_url = jsonObj.optString("url_notice", "");
			String pkg_name = jsonObj.optString("pkg_name", "");
			String game_down_url = jsonObj.optString("game_down_url", "");
			int game_down_type = jsonObj.optInt("game_down_type", 0);
			int game_down_show = jsonObj.optInt("game_down_show", 0);
			int game_down_click = jsonObj.optInt("game_down_click", 0);
			int size = jsonObj.optInt("size", 0);
			String s_game_down_title = jsonObj.optString("game_down_title", null);
			// {"msgId":5,"type":2,"title":"A","desc":"B"} reports msg_id "5" and type "2" and
			// posts notification A/B; a missing or 0 msgId skips the report.
			if (msgId != 0) {
				SortedMap<String, String> sdkParam = new TreeMap<String, String>();
				sdkParam.put("msg_id", msgId+"");
				sdkParam.put("type", type+"");
				EventController.sendPushEvent("dc", sdkParam, PrileLorConfig.sUid, PrileLorConfig.sUserName, null);
			}
			
			// The notification is posted on every non-null payload, with empty title and text when
			// those keys are absent.
			new YYBNotificationUtils(JyslSDK.getInstance().getActivity()).sendNotification(notification_title,
					notification_content);
		} else {
			DcLogUtil.d("push data is null");
		}
	}
	
	private void showExitGameDialog(){
		if (mActivity != null) {
			DcLogUtil.d("YYB 调起游戏退出框！！！");
			final ExitGameDailog dialog = new ExitGameDailog(mActivity);
			dialog.setCommitButtonMsgColor("prilelor_gray_666666");//确认按钮显示颜色
			dialog.setCancelButtonMsgColor("prilelor_orange_FA9601");//取消按钮显示颜色
			dialog.replaceResource("", "退出游戏", "继续游戏");
			dialog.setMessage("您确定要退出游戏么？");
			
			dialog.setDialogListener(new ExitGameDailog.GameDialogListener() {
				@Override
				public void onclick() {
					DcLogUtil.e("YYB 点击了退出游戏");
					if (mActivity != null) {
						// Confirming finishes the activity; the cancel button below only
						// dismisses.
						mActivity.finish();
					}
				}

				@Override
				public void onCancelclick() {
					DcLogUtil.e("YYB 点击了继续游戏");
					if (dialog != null) dialog.dismiss();
				}
			});
			
			dialog.setCancelable(true);
			dialog.setCancelButtonShow(true);
			dialog.show();
		}
	}

	/* 防沉迷（start）*/
	/*
	 * 用于标记当前是否已有指令执行，如果有一个指令正在被执行，该状态设置为true，执行完成后设置为false，
	 * 在该状态为true时,不允许任何其他的防沉迷指令被执行。
	 */
	public boolean mAntiAddictExecuteState = false;

	private AntiRegisterWindowCloseListener mAntiRegisterWindowCloseListener = new AntiRegisterWindowCloseListener() {

		@Override
		public void onWindowClose() {
			DcLogUtil.d("YYB实名认证框关闭");
			// Reports code 7 with no uid or account and, for H5 games, reopens login, but unlike
			// letUserLogout it does not log out of YSDK.
			JyslSDK.getInstance().getResultCallback().onResult(7, null);
			//如果是H5游戏，关闭实名框时调起登录框
			if (PlatformConfig.getInstance().getData("Game_Type", "h5").equals("h5")) {
				DcLogUtil.d("YYB注销：H5游戏自动调起登录框");
				showLoginDialog();
			}
		}
	};

	private AntiAddictListener mAntiAddictListener = new AntiAddictListener() {

		@Override
		public void onLoginLimitNotify(AntiAddictRet ret) {
			DcLogUtil.d("YYB onLoginLimitNotify=" + ret);
			// A nonzero ret is ignored; every rule-family case is empty, so each rule family goes
			// to executeInstruction.
			if (ret.ret == 0) {
				switch (ret.ruleFamily) {
				case "xg_holiday_tip":
					break;
				case "xg_work_noplay":
					break;
				case "xg_alltime_noplaytime":
					break;
				case "xg_work_tip":
					break;
				case "xg_holiday_noplay":
					break;
				default:
					break;
				}
				executeInstruction(ret);
			}
		}

		@Override
		public void onTimeLimitNotify(AntiAddictRet ret) {
			DcLogUtil.d("YYB onTimeLimitNotify=" + ret);
			// Same handling as the login-limit callback: nonzero ret returns early and every rule
			// family executes.
			if (ret.ret != 0) {
				return;
			}
			switch (ret.ruleFamily) {
			case "xg_holiday_tip":
				break;
			case "xg_work_noplay":
				break;
			case "xg_alltime_noplaytime":
				break;
			case "xg_work_tip":
				break;
			case "xg_holiday_noplay":
				break;
			default:
				break;
			}
			executeInstruction(ret);
		}
	};

	/**
	 * 指令执行
	 * 
	 */
	public void executeInstruction(final AntiAddictRet ret) {
		final int modal = ret.modal;
		// Types 1 and 2 show a dialog, 3 shows a web popup, and others are ignored; while one
		// prompt is open, new ones are dropped and not reported.
		switch (ret.type) {
		case 1:
		case 2:
			// 对话框提示
			if (!mAntiAddictExecuteState) {// 其他指令未被执行
				changeExecuteState(true);

				final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setTitle(ret.title);
				builder.setMessage(ret.content);
				builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// A modal value of 1 logs the player out when the prompt is acknowledged,
						// before the execute state is cleared.
						if (modal == 1) {
							logout();
						}
						changeExecuteState(false);
					}
				});
				builder.setCancelable(false);
				builder.show();
				// 反馈
				YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
			}
			break;
		case 3:
			// 网页弹窗提示
			if (!mAntiAddictExecuteState) {
				changeExecuteState(true);
				View layout = View.inflate(mActivity, ResourcesUtil.getLayoutId(mActivity, "pop_window_web_layout"),
						null);
				WebView wv = layout.findViewById(ResourcesUtil.getViewID(mActivity, "pop_window_webview"));
				Button pop_close_btn = layout.findViewById(ResourcesUtil.getViewID(mActivity, "pop_window_close"));
				wv.getSettings().setJavaScriptEnabled(true);
				wv.setWebViewClient(new WebViewClient());
				wv.loadUrl(ret.url);
				// The popup is a fixed 1000 by 1000 pixels, whatever the screen size.
				int popupWidth = 1000;
				int popupHeight = 1000;
				final PopupWindow popWindow = new PopupWindow(layout, popupWidth, popupHeight);
				popWindow.setTouchable(true);
				popWindow.setOutsideTouchable(false);
				popWindow.setBackgroundDrawable(new BitmapDrawable());
				pop_close_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// As with the dialog, modal 1 logs out; the popup closes only through this
						// button because outside touches are off.
						if (modal == 1) {
							logout();
						}
						popWindow.dismiss();
						changeExecuteState(false);
					}
				});
				popWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
				// 反馈
				YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 通知改变指令执行状态
	 * 
	 */
	private void changeExecuteState(boolean isExecute) {
		// The only writer of the execute state in this class; both prompt types clear it through
		// here when closed.
		mAntiAddictExecuteState = isExecute;
	}
	/* 防沉迷（end）*/
}
