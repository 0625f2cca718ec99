/*
 * Checks YYBSDK.pay against the GameServer wallet and YSDKApi.recharge. Each test starts logged in
 * by QQ, after the base class's reset, which JUnit runs first. payTip starts a payment and returns
 * the new alert, whose buttons go on to a recharge or straight to the backend. The results are 10
 * for paid, 13 for cancelled and 7 for logout.
 */
package com.prilelor.yyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.tencent.ysdk.api.YSDKApi;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends GameTestBase {
	/**
	 * 6 is the price: the tests expect it as the shortfall against an empty wallet and as the
	 * recharge amount. They also expect cp-1 back as cpOrderNo.
	 */
	private final DcPayParam gems = new DcPayParam("gem60", "60钻石", "60 gems", 6, "cp-1", "ext-1", 1);

	@Before
	public void loggedIn() throws Exception {
		startGame();
		loginWith(R.id.sdk9130_q_login);
	}

	private AlertDialog payTip(DcPayParam param) throws Exception {
		// The current latest alert is kept so that a new one is found by identity; before may be
		// null.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		YYBSDK.getInstance().pay(param);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void aPaidRechargeIsConfirmedByTheBackend() throws Exception {
		YSDKApi.rechargePays = true;
		AlertDialog tip = payTip(gems);
		assertEquals("腾讯钱包余额：0游戏币\n还需要充值: 6游戏币", shadowOf(tip).getMessage());
		tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> game.codes.contains(10));
		JSONObject paid = last(10);
		assertEquals("cp-1", paid.getString("cpOrderNo"));
		assertEquals(PrileLorConfig.sUid, paid.getString("uid"));
		assertEquals("confirmed", GameServer.orders.get(paid.getString("orderNo")));
		// The recharge covers the shortfall: 6 minus the balance of 0.
		assertEquals("6", YSDKApi.lastRechargeAmount);
		waitFor(() -> GameServer.events.stream().anyMatch(e -> "pay".equals(e.get("event"))));
	}

	@Test
	public void anUnpaidRechargeIsCancelled() throws Exception {
		// rechargePays stays false from the reset, so the recharge answers payState 1.
		payTip(gems).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> game.codes.contains(13));
	}

	@Test
	public void aWalletThatCoversThePriceGoesStraightToTheBackend() throws Exception {
		GameServer.wallet = 10;
		AlertDialog tip = payTip(gems);
		assertEquals("腾讯钱包余额：10游戏币", shadowOf(tip).getMessage());
		tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> game.codes.contains(10));
		// When the wallet covers the price, no recharge is made, so the amount stays null from the
		// reset.
		assertNull(YSDKApi.lastRechargeAmount);
	}

	@Test
	public void failedOrderShowsTheNetworkTipAndBadDataAFullPriceRecharge() throws Exception {
		AlertDialog refused = payTip(new DcPayParam("free", "免费", "", 0, "cp-0", "", 1));
		assertEquals("网络异常!请稍后重试。", shadowOf(refused).getMessage());

		GameServer.walletDown = true;
		YSDKApi.rechargePays = true;
		AlertDialog dataTip = payTip(gems);
		assertTrue(shadowOf(dataTip).getMessage().toString().startsWith("充值数据获取异常"));
		// With the balance unknown, the neutral button recharges the full price, passed as 6.0;
		// the recharge parses it as a float.
		dataTip.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		waitFor(() -> game.codes.contains(10));
		assertEquals("6.0", YSDKApi.lastRechargeAmount);
	}

	@Test
	public void anExpiredLoginIsToldAndRechargeFlag3100LogsOut() throws Exception {
		YSDKApi.logout();
		int orders = GameServer.orders.size();
		YYBSDK.getInstance().pay(gems);
		settle(5);
		assertEquals("登录态过期，请重新登录再发起支付", ShadowToast.getTextOfLatestToast());
		// No order reached the backend while the login was expired.
		assertEquals(orders, GameServer.orders.size());

		loginWith(R.id.sdk9130_q_login);
		AlertDialog tip = payTip(gems);
		// A recharge without a record answers ret 1 and flag 3100, which makes the game log out.
		YSDKApi.logout();
		tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> !PrileLorConfig.getInstance().isLogin());
		assertEquals(7, (int) game.codes.get(game.codes.size() - 1));
	}
}
