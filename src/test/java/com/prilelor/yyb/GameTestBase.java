/*
 * Shared setup for the YYBSDK tests, run under Robolectric with the example game as host. Before
 * each test, GameServer starts on the port of the JYSL_SERVER_URL setting and the static state
 * left by earlier tests is reset. startGame and loginWith drive the game to init and login, and
 * RecordingGame captures each result for last to read. Callbacks come through the main looper, so
 * tests move on only through waitFor and settle.
 */
package com.prilelor.yyb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.util.PlatformConfig;
import com.prilelor.example.GameActivity;
import com.prilelor.example.RunGame;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.impl.wx.WXUserModule;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the example game as the host, with the backend stand-in listening, and records what the game receives. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	public static class RecordingGame extends GameActivity {
		/**
		 * codes and data gain one entry each per onResult, so the same index in both lists belongs
		 * to one result.
		 */
		final List<Integer> codes = new ArrayList<>();
		final List<JSONObject> data = new ArrayList<>();

		@Override
		public void onResult(int code, JSONObject result) {
			codes.add(code);
			data.add(result);
			super.onResult(code, result);
		}
	}

	ActivityController<RecordingGame> controller;
	RecordingGame game;

	@Before
	public void resetSingletons() throws Exception {
		// A URL without an explicit port gives -1 from getPort(). An empty setting makes new URL
		// throw, which fails setup.
		GameServer.start(new URL(PlatformConfig.getInstance().getData("JYSL_SERVER_URL", "")).getPort());
		// The field is private and static: setAccessible opens it, and set takes null as its
		// receiver. Setting it to null drops the object the previous test used.
		Field yybsdk = YYBSDK.class.getDeclaredField("instance");
		yybsdk.setAccessible(true);
		yybsdk.set(null, null);
		// If these were left true, the waits in startGame and loginWith would pass at once, before
		// the new game had run init or login.
		PrileLorConfig.getInstance().setIsInit(false);
		PrileLorConfig.getInstance().setIsLogin(false);
		YSDKApi.userListener = null;
		// A null record means logged out, so the game starts without an automatic login and shows
		// the login dialog.
		YSDKApi.record = null;
		YSDKApi.rechargePays = false;
		YSDKApi.lastRechargeAmount = null;
		YSDKApi.reportedInstructions.clear();
		WXUserModule.nextOutcome = WXUserModule.EXECUTE_INSTRUCTION;
		GameServer.uids.clear();
		GameServer.events.clear();
		GameServer.wallet = 0;
		GameServer.walletDown = false;
	}

	/** The game starts and inits; after result 1 it calls login(). */
	void startGame() throws Exception {
		controller = Robolectric.buildActivity(RecordingGame.class).setup();
		game = controller.get();
		waitFor(() -> PrileLorConfig.getInstance().isInit());
	}

	void loginWith(int buttonId) throws Exception {
		ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
		waitFor(() -> PrileLorConfig.getInstance().isLogin());
	}

	/**
	 * If the condition is still false when RunGame.waitFor returns, this assert fails the test.
	 */
	static void waitFor(BooleanSupplier done) throws Exception {
		RunGame.waitFor(done);
		assertTrue("waited in vain", done.getAsBoolean());
	}

	/** Runs the UI thread on through the given number of tenths of a second, letting replies arrive. */
	static void settle(int tenths) throws Exception {
		for (int i = 0; i < tenths; i++) {
			// Each step moves the looper clock 100 ms, then sleeps 20 ms of real time so other
			// threads can post. settle(30) is 3 s of looper time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	static Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	static boolean loginDialogShown() {
		return shownDialog() != null && shownDialog().findViewById(R.id.sdk9130_q_login) != null;
	}

	/** The data of the last result with this code, or of none: then the test fails. */
	JSONObject last(int code) {
		// lastIndexOf picks the latest match: with codes [1, 4, 7, 4], last(4) gives data.get(3).
		int i = game.codes.lastIndexOf(code);
		assertTrue("no result " + code + " in " + game.codes, i >= 0);
		return game.data.get(i);
	}
}
