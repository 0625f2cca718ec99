/*
 * Keeps one instance holding the game's Activity and result callback, which the framework reads
 * whenever it must report to the game; login state is read from PrileLorConfig rather than stored
 * here.
 */
package com.dcproxy.openapi;

import android.app.Activity;

import com.dcproxy.framework.PrileLorConfig;

import org.json.JSONObject;

/**
 * The game's side of the framework: it holds the game's Activity and the callback through which the game learns
 * every outcome.
 */
public class JyslSDK {
	public interface ResultCallback {
		void onResult(int code, JSONObject data);
	}

	private static JyslSDK instance;
	private Activity mActivity;
	private ResultCallback mResultCallback;

	public static synchronized JyslSDK getInstance() {
		if (instance == null) {
			instance = new JyslSDK();
		}
		return instance;
	}

	/** The game hands over its Activity and its result callback before it calls the channel. */
	public void attach(Activity activity, ResultCallback resultCallback) {
		// A later call replaces both values; until the first call, both getters return null.
		mActivity = activity;
		mResultCallback = resultCallback;
	}

	public Activity getActivity() {
		return mActivity;
	}

	public ResultCallback getResultCallback() {
		return mResultCallback;
	}

	public boolean isLogin() {
		return PrileLorConfig.getInstance().isLogin();
	}
}
