/*
 * Checks that init reports the configured game, partner, channel and package ids in result 1 and
 * opens the login dialog, and that a second initsdk registers no user listener.
 */
package com.prilelor.yyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.api.YSDKApi;

import org.json.JSONObject;
import org.junit.Test;

public class InitTest extends GameTestBase {
	@Test
	public void autoLoginNotifyInitsWithTheSettingsAndASecondInitRegistersNothing() throws Exception {
		startGame();
		JSONObject init = last(1);
		assertEquals("1001", init.getString("game_id"));
		assertEquals("9130", init.getString("partner_id"));
		assertEquals("57", init.getString("channel_id"));
		assertEquals("com.prilelor.game", init.getString("game_pkg"));
		assertTrue(loginDialogShown());

		// Clearing the listener first means any listener seen afterwards came from the second
		// initsdk.
		YSDKApi.userListener = null;
		YYBSDK.getInstance().initsdk();
		assertNull(YSDKApi.userListener);
	}
}
