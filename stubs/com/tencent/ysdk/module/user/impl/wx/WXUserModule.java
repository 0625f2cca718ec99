// Stand-in for the platform SDK (YSDK), which cannot be had here: see README.md, "Stand-ins".
// Each WeChat login runs the anti-addiction check and hands its outcome to WXAntiAddictCallback.
package com.tencent.ysdk.module.user.impl.wx;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

public class WXUserModule {
	public static final int EXECUTE_INSTRUCTION = 0;
	public static final int VISITOR_LOGIN = 1;
	public static final int REGISTER_REAL_NAME = 2;
	public static final int REQUEST_LOGIN = 3;
	/** The next check's outcome: a test's own call may pick it, for one login. */
	public static int nextOutcome = EXECUTE_INSTRUCTION;

	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 5) {
				YSDKApi.login(ePlatform.getEnum(msg.arg1));
			}
		}
	};

	static class Session {
		LoginResult result;
		ePlatform request;
		UserListener listener;
	}

	static class LoginState {
		WXUserModule module;
		Session session;
	}

	public void login(LoginResult result) {
		LoginState state = new LoginState();
		state.module = this;
		state.session = new Session();
		state.session.result = result;
		state.session.request = ePlatform.WX;
		WXAntiAddictCallback check = new WXAntiAddictCallback(state);
		int outcome = nextOutcome;
		nextOutcome = EXECUTE_INSTRUCTION;
		switch (outcome) {
		case VISITOR_LOGIN:
			check.onVisitorLogin();
			break;
		case REGISTER_REAL_NAME:
			check.onRegisterRealName();
			break;
		case REQUEST_LOGIN:
			check.onRequestLogin(ePlatform.WX.val());
			break;
		default:
			check.onExecuteInstruction(new AntiAddictRet());
		}
	}

	/** Keeps the result as the login record. */
	void applyResult(LoginResult result) {
		YSDKApi.record = result.copyTo(new UserLoginRet());
	}

	void notifyLogin(LoginResult result, ePlatform request) {
		result.platform = request.val();
		YSDKApi.notifyLogin(result.copyTo(new UserLoginRet()));
	}

	void notifyLoginWithCallback(ePlatform request, LoginResult result, Object extra, UserListener listener,
			boolean async) {
		if (listener != null) {
			listener.OnLoginNotify(result.copyTo(new UserLoginRet()));
		}
	}
}
