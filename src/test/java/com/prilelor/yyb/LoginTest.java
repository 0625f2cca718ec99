/*
 * Tests YYBSDK's login paths: taps on the login dialog, and notifications handed straight to
 * YSDKApi.userListener, the listener registered at init. Outcomes are read from PrileLorConfig's
 * login flag, the recorded results (4 on login, 7 on logout), YSDKApi.record, and whether the
 * login dialog shows again.
 */
package com.prilelor.yyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import com.dcproxy.framework.PrileLorConfig;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

public class LoginTest extends GameTestBase {
	@Test
	public void qqTapLogsInThroughTheBackendAndRegistersANewPlayer() throws Exception {
		startGame();
		assertEquals(ePlatform.None, YYBSDK.getInstance().getPlatform());
		loginWith(R.id.sdk9130_q_login);
		JSONObject login = last(4);
		assertEquals(PrileLorConfig.sUid, login.getString("uid"));
		// The account is the uid with yyb_ in front, so uid 123 gives yyb_123.
		assertEquals("yyb_" + login.getString("uid"), login.getString("account"));
		// The key joins the platform with the open id that YSDKApi.login makes: qq plus -openid.
		assertTrue(GameServer.uids.containsKey("qq:qq-openid"));
		assertTrue(YSDKApi.antiAddictGameStarted);
		assertEquals(ePlatform.QQ, YYBSDK.getInstance().getPlatform());
		// The register event reaches the backend later, so this waits instead of asserting.
		waitFor(() -> GameServer.events.stream().anyMatch(e -> "register".equals(e.get("event"))));
	}

	@Test
	public void weChatTapLogsIn() throws Exception {
		startGame();
		loginWith(R.id.sdk9130_wx_login);
		assertTrue(GameServer.uids.containsKey("wx:wx-openid"));
		assertEquals(ePlatform.WX, YYBSDK.getInstance().getPlatform());
	}

	@Test
	public void aKeptRecordLogsInWithoutTheDialog() throws Exception {
		// The login is posted to the main looper, and settle(1) runs it. The record is kept, but
		// no listener is set yet, so nothing is notified; init then finds a kept record.
		YSDKApi.login(ePlatform.QQ);
		settle(1);
		startGame();
		waitFor(() -> PrileLorConfig.getInstance().isLogin());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertNull(dialog.findViewById(R.id.sdk9130_q_login));
		}
	}

	@Test
	public void aRefusedLoginLogsOutOfYsdkAndReopensTheDialog() throws Exception {
		startGame();
		YSDKApi.record = new UserLoginRet();
		// ret and flag are 0, but only a pay token is set, so getAccessToken gives an empty
		// string.
		UserLoginRet noAccessToken = new UserLoginRet();
		noAccessToken.ret = 0;
		noAccessToken.flag = 0;
		noAccessToken.platform = ePlatform.QQ.val();
		noAccessToken.open_id = "qq-openid";
		noAccessToken.token.add(new UserToken(UserToken.PAY, "pay"));
		YSDKApi.userListener.OnLoginNotify(noAccessToken);
		// Three seconds of looper time let any backend exchange finish before the test asserts
		// that no login happened.
		settle(30);
		assertFalse(PrileLorConfig.getInstance().isLogin());
		assertFalse(game.codes.contains(4));
		assertNull(YSDKApi.record);
		assertTrue(loginDialogShown());
	}

	@Test
	public void switchAccountInTheNoticeLogsOutAndShowsTheDialogAgain() throws Exception {
		startGame();
		shownDialog().findViewById(R.id.sdk9130_q_login).performClick();
		waitFor(() -> shownDialog() != null && shownDialog().findViewById(R.id.sdk9130_switch_account) != null);
		// data.size() is also the index of the next result in codes, since both lists grow
		// together.
		int logouts = game.data.size();
		shownDialog().findViewById(R.id.sdk9130_switch_account).performClick();
		settle(30);
		assertEquals(7, (int) game.codes.get(logouts));
		assertFalse(game.codes.contains(4));
		assertNull(YSDKApi.record);
		assertTrue(loginDialogShown());
	}

	@Test
	public void logoutSendsResultSevenWithThePlayerAndReopensTheDialog() throws Exception {
		startGame();
		loginWith(R.id.sdk9130_q_login);
		JSONObject login = last(4);
		YYBSDK.getInstance().logout();
		JSONObject logout = last(7);
		assertEquals(login.getString("uid"), logout.getString("uid"));
		assertEquals(login.getString("account"), logout.getString("account"));
		assertFalse(PrileLorConfig.getInstance().isLogin());
		assertFalse(YSDKApi.antiAddictGameStarted);
		assertTrue(loginDialogShown());
	}

	@Test
	public void failedNotificationsLogOutAndRealNameClosesTheDialog() throws Exception {
		startGame();
		int before = game.codes.size();
		for (int flag : new int[] { 1001, 3104, 9999 }) {
			YSDKApi.record = new UserLoginRet();
			// The dialog is dismissed first, so a dialog seen afterwards was opened by the
			// notification.
			loginDialog().dismiss();
			UserLoginRet failed = new UserLoginRet();
			failed.flag = flag;
			YSDKApi.userListener.OnLoginNotify(failed);
			assertNull(YSDKApi.record);
			assertTrue("flag " + flag, loginDialogShown());
		}
		// Of these, only 1001 runs the full logout, and the game hears of it once.
		assertEquals(1, Collections.frequency(game.codes.subList(before, game.codes.size()), 7));
		// Flag 3103 is the real-name case, which closes the login dialog instead of reopening it.
		UserLoginRet realName = new UserLoginRet();
		realName.flag = 3103;
		YSDKApi.userListener.OnLoginNotify(realName);
		assertFalse(loginDialog().isShowing());
	}

	private static Dialog loginDialog() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.findViewById(R.id.sdk9130_q_login) != null) {
				return dialog;
			}
		}
		return null;
	}

	@Test
	public void wakeupWithAnotherAccountAsksWhichAndAFailedSwitchLogsOut() throws Exception {
		startGame();
		loginWith(R.id.sdk9130_q_login);
		WakeupRet same = new WakeupRet();
		same.flag = 3302;
		YSDKApi.userListener.OnWakeupNotify(same);
		assertTrue(PrileLorConfig.getInstance().isLogin());

		// With the record gone, YSDKApi.switchUser returns false, so the switch chosen below fails
		// and the game logs out.
		YSDKApi.logout();
		WakeupRet other = new WakeupRet();
		other.flag = 3303;
		YSDKApi.userListener.OnWakeupNotify(other);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：", shadowOf(ask).getMessage());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle(1);
		assertFalse(PrileLorConfig.getInstance().isLogin());
		assertEquals(7, (int) game.codes.get(game.codes.size() - 1));
	}
}
