/*
 * Checks how the channel handles anti-addiction instructions and special WeChat login outcomes
 * under Robolectric. Each test calls the listeners YSDKApi holds, then looks at dialogs, popups,
 * login state and the result codes the game received. The instruction helper fixes every field
 * except ret, type and modal, so each test varies only those three.
 */
package com.prilelor.yyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.dcproxy.framework.PrileLorConfig;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.impl.wx.WXUserModule;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class AntiAddictionTest extends GameTestBase {
	private static AntiAddictRet instruction(int ret, int type, int modal) {
		AntiAddictRet instruction = new AntiAddictRet();
		instruction.ret = ret;
		instruction.type = type;
		instruction.modal = modal;
		instruction.ruleFamily = "xg_work_tip";
		instruction.title = "健康游戏提示";
		instruction.content = "今日游戏时间已用完";
		instruction.url = "https://example.com/anti-addiction";
		return instruction;
	}

	@Test
	public void aModalTimeLimitDialogIsReportedOneAtATimeAndLogsOut() throws Exception {
		startGame();
		loginWith(R.id.sdk9130_q_login);
		// ret 0, type 1, modal 1: the instruction must show its content in an AlertDialog and be
		// reported once.
		AntiAddictRet limit = instruction(0, 1, 1);
		YSDKApi.antiAddictListener.onTimeLimitNotify(limit);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("今日游戏时间已用完", shadowOf(dialog).getMessage());
		assertSame(limit, YSDKApi.reportedInstructions.get(0));

		// Arrives while the first dialog is open, so it must bring no new dialog and no second
		// report; instructions are handled one at a time.
		YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(0, 2, 0));
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, YSDKApi.reportedInstructions.size());

		// Confirming the modal dialog logs the player out and leaves 7 as the game's last result
		// code.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle(1);
		assertFalse(PrileLorConfig.getInstance().isLogin());
		assertEquals(7, (int) game.codes.get(game.codes.size() - 1));
	}

	@Test
	public void aWebInstructionOpensItsUrlAndClosingReleasesTheNext() throws Exception {
		startGame();
		// Type 3 loads the instruction's url in a popup web view instead of a dialog.
		YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(0, 3, 0));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		WebView page = popup.getContentView().findViewById(R.id.pop_window_webview);
		assertEquals("https://example.com/anti-addiction", shadowOf(page).getLastLoadedUrl());
		popup.getContentView().findViewById(R.id.pop_window_close).performClick();
		assertFalse(popup.isShowing());

		// Only after the popup closes is the next instruction taken, which makes two reports in
		// all.
		YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(0, 1, 0));
		assertEquals(2, YSDKApi.reportedInstructions.size());
	}

	@Test
	public void aFailedNoticeShowsNothing() throws Exception {
		startGame();
		// A non-zero ret makes both listeners show nothing and report nothing, whatever the type
		// and modal.
		YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(1, 1, 1));
		YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(1, 3, 1));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(YSDKApi.reportedInstructions.isEmpty());
	}

	@Test
	public void closingTheRealNameWindowSendsSevenWithoutDataAndReopensTheDialog() throws Exception {
		startGame();
		shownDialog().dismiss();
		// With the login dialog dismissed, closing the real-name window must bring the login
		// dialog back, with last(7) null.
		YSDKApi.antiRegisterWindowCloseListener.onWindowClose();
		assertNull(last(7));
		assertTrue(loginDialogShown());
	}

	@Test
	public void weChatRegisterRealNameClosesTheDialogAndStaysLoggedOut() throws Exception {
		startGame();
		// Set before the tap, so the next WeChat sign-in ends with this outcome.
		WXUserModule.nextOutcome = WXUserModule.REGISTER_REAL_NAME;
		shownDialog().findViewById(R.id.sdk9130_wx_login).performClick();
		settle(30);
		assertNull(shownDialog());
		assertFalse(PrileLorConfig.getInstance().isLogin());
		assertNull(YSDKApi.record);
	}

	@Test
	public void weChatVisitorLoginGoesOn() throws Exception {
		startGame();
		WXUserModule.nextOutcome = WXUserModule.VISITOR_LOGIN;
		loginWith(R.id.sdk9130_wx_login);
		assertEquals("visitor login", YSDKApi.record.msg);
	}

	@Test
	public void weChatRequestLoginRunsTheLoginAgain() throws Exception {
		startGame();
		WXUserModule.nextOutcome = WXUserModule.REQUEST_LOGIN;
		loginWith(R.id.sdk9130_wx_login);
		// Code 4 is the result authLogin sends after the backend accepts a login, so its presence
		// shows the repeated login went through.
		assertTrue(game.codes.contains(4));
	}
}
