/*
 * Shows a non-cancelable dialog with the notice text, then reports exactly one outcome. Either a
 * main-looper timer dismisses it after 1.5 s with step 1, or a tap on switch account cancels that
 * timer and reports step 2. The theme, layout and views are all found by name.
 */
package com.prilelor.yyb.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dcproxy.framework.util.ResourcesUtil;

/** The short "logging in" notice with its switch-account button. */
public class YYBloginloadingToast {
	public interface IShowLoginloadingCallBack {
		/** step 1: the notice ran out, go on with the login; step 2: the player wants another account. */
		void onFinished(int step, String notice);
	}

	private static final long SHOW_MILLIS = 1500;

	public void Show(Activity activity, final String notice, final IShowLoginloadingCallBack callBack) {
		final Dialog dialog = new Dialog(activity, activity.getResources().getIdentifier("sdk9130_load_dialog",
				"style", activity.getPackageName()));
		dialog.setContentView(ResourcesUtil.getLayoutId(activity, "sdk9130_login_loading"));
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(ResourcesUtil.getViewID(activity, "sdk9130_login_notice")))
				.setText("正在登录..." + notice);
		final Handler handler = new Handler(Looper.getMainLooper());
		final Runnable timeUp = new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
				callBack.onFinished(1, notice);
			}
		};
		dialog.findViewById(ResourcesUtil.getViewID(activity, "sdk9130_switch_account"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removing the timer first keeps step 1 from also firing after step 2.
						handler.removeCallbacks(timeUp);
						dialog.dismiss();
						callBack.onFinished(2, notice);
					}
				});
		dialog.show();
		// Posted after show, so the 1500 ms count starts once the dialog is up.
		handler.postDelayed(timeUp, SHOW_MILLIS);
	}
}
