/*
 * Hosts the game screen and bridges it to the channel. onCreate registers this Activity as
 * JyslSDK's result sink, then starts push handling and the channel. Every later lifecycle, intent,
 * activity-result and configuration call is passed on after the framework's own handling. Outcomes
 * come back through onResult, where code 1 starts the login.
 */
package com.prilelor.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dcproxy.openapi.JyslSDK;
import com.prilelor.yyb.YYBSDK;

import org.json.JSONObject;

/** The game's part: it hands over itself and its result callback, inits, and forwards its lifecycle. */
public class GameActivity extends Activity implements JyslSDK.ResultCallback {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run first: PartnerController and YYBGet report through JyslSDK's stored callback,
		// which is null until this call.
		JyslSDK.getInstance().attach(this, this);
		YYBSDK.getInstance().initPushSDK(this);
		YYBSDK.getInstance().initsdk();
		YYBSDK.getInstance().onCreate(savedInstanceState);
	}

	@Override
	public void onResult(int code, JSONObject data) {
		System.out.println("game received result " + code + ": " + data);
		// Code 1 is the result the channel's init sends, so login starts only after init has
		// finished.
		if (code == 1) {
			YYBSDK.getInstance().login();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		YYBSDK.getInstance().onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		YYBSDK.getInstance().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		YYBSDK.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		YYBSDK.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		YYBSDK.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YYBSDK.getInstance().onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		YYBSDK.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		YYBSDK.getInstance().onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		YYBSDK.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		YYBSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The channel returns true when it has handled the back key itself; only otherwise does
		// the Activity's default handling, which finishes it, run.
		if (!YYBSDK.getInstance().onBackPressed()) {
			super.onBackPressed();
		}
	}
}
