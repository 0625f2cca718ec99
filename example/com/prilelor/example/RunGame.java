/*
 * Runs the whole login flow end to end. The test starts a local HTTP server on the port of the
 * configured backend URL and builds GameActivity through its lifecycle. It then steps the main
 * looper until each expected state appears, printing the dialog texts at every stage. waitFor
 * advances looper time for Handler posts and the loading notice's timer, while its short sleeps
 * give PartnerController's worker threads real time for their HTTP calls. main lets the test run
 * as a plain program.
 */
package com.prilelor.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.openapi.JyslSDK;
import com.prilelor.yyb.R;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The start: the game Activity under Robolectric (the Android host here), with the backend stand-in listening on
 * this machine. It plays as a person would: waits for init, taps QQ in the login dialog, then presses back.
 */
@RunWith(RobolectricTestRunner.class)
public class RunGame {
	public static void main(String[] args) {
		// Runs the JUnit test outside a build tool; each failure's stack trace is printed, then
		// the process exits with 0 on success and 1 otherwise.
		org.junit.runner.Result result = JUnitCore.runClasses(RunGame.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		// The port comes from JYSL_SERVER_URL, so a URL naming port 8080 starts the server on
		// 8080, the same place PartnerController posts to.
		GameServer.start(new URL(PlatformConfig.getInstance().getData("JYSL_SERVER_URL", "")).getPort());
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		waitFor(() -> PrileLorConfig.getInstance().isInit());
		show("after init");
		ShadowDialog.getLatestDialog().findViewById(R.id.sdk9130_q_login).performClick();
		show("after tapping QQ");
		// The switch-account button belongs to YYBloginloadingToast's notice, so its presence
		// means the platform sign-in is done; the notice's 1500 ms timer then lets the login go
		// on.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.sdk9130_switch_account) != null);
		show("when YSDK has signed the player in");
		waitFor(() -> JyslSDK.getInstance().isLogin());
		show("after the backend's login");
		game.onBackPressed();
		show("after the back key");
	}

	/** Runs the UI thread on, a tenth of a second at a time, until done or 25 seconds are up. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 250 rounds of 100 ms of looper time, 25 s in all; a timeout ends the loop
		// without failing, so the next step runs on whatever state exists. The 20 ms sleep gives
		// background threads real time, which the looper clock does not.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	private static void show(String when) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			System.out.println("on screen " + when + ": no dialog");
			return;
		}
		List<String> texts = new ArrayList<String>();
		collectTexts(dialog.getWindow().getDecorView(), texts);
		System.out.println("on screen " + when + ": " + dialog.getClass().getSimpleName() + " " + texts);
	}

	private static void collectTexts(View view, List<String> texts) {
		// An invisible or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons are TextViews too, so their labels are collected; empty texts are left out, and
		// the walk is depth-first in child order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
