/*
 * Checks push messages, the exit dialog, lifecycle events, activity results, screen capture and
 * the create-role log. push sends the message broadcast to the game's own package and gives it
 * half a second of looper time. It returns every notification posted so far, so counts accumulate
 * across calls.
 */
package com.prilelor.yyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Button;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.push.PrileLorPushPlugin;
import com.tencent.ysdk.api.YSDKApi;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class PushLifecycleTest extends GameTestBase {
	private List<Notification> push(String message) throws Exception {
		game.sendBroadcast(new Intent(PrileLorPushPlugin.ACTION_MESSAGE).setPackage(game.getPackageName())
				.putExtra(PrileLorPushPlugin.EXTRA_MESSAGE, message));
		settle(5);
		return shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}

	@Test
	public void aPushedMessageIsNotifiedAndOnlyANonZeroMsgIdIsReported() throws Exception {
		startGame();
		// The message uses single quotes and unquoted names, which Android's org.json tokener
		// accepts.
		List<Notification> shown = push("{msgId:0,title:'公告',desc:'维护结束'}");
		assertEquals(1, shown.size());
		// A message with msgId 0 is shown but not reported.
		assertTrue(GameServer.events.isEmpty());

		shown = push("{msgId:7,type:2,title:'活动',desc:'双倍经验'}");
		assertEquals(2, shown.size());
		assertTrue(shown.stream().anyMatch(n -> "活动".equals(n.extras.getString(Notification.EXTRA_TITLE))
				&& "双倍经验".equals(n.extras.getString(Notification.EXTRA_TEXT))));
		// The backend gets msg_id and type as strings, and the event arrives later, hence the
		// wait.
		waitFor(() -> GameServer.events.stream().anyMatch(e -> "push".equals(e.get("event"))
				&& "7".equals(e.get("msg_id")) && "2".equals(e.get("type"))));
	}

	@Test
	public void theBackKeyAsksAndOnlyExitFinishesTheGame() throws Exception {
		startGame();
		// The back key opens the exit dialog rather than finishing the game.
		game.onBackPressed();
		Dialog exit = shownDialog();
		Button quit = exit.findViewById(R.id.prilelor_exit_commit);
		Button stay = exit.findViewById(R.id.prilelor_exit_cancel);
		assertEquals("退出游戏", quit.getText().toString());
		assertEquals(0xFF666666, quit.getCurrentTextColor());
		assertEquals("继续游戏", stay.getText().toString());
		assertEquals(0xFFFA9601, stay.getCurrentTextColor());
		stay.performClick();
		assertFalse(exit.isShowing());
		assertFalse(game.isFinishing());

		game.onBackPressed();
		shownDialog().findViewById(R.id.prilelor_exit_commit).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void lifecycleAndCaptureReachTheBackendAndYsdk() throws Exception {
		startGame();
		// Only the resume has to reach the backend; the pause is there so that a resume can
		// happen.
		controller.pause().resume();
		waitFor(() -> GameServer.events.stream().anyMatch(e -> "resume".equals(e.get("event"))));
		// The request code is passed through to YSDKApi.onActivityResult.
		YYBSDK.getInstance().onActivityResult(10102, -1, null);
		assertEquals(10102, YSDKApi.lastActivityRequestCode);
		// This is the capturer registered through YSDKApi.setScreenCapturer. The check for a width
		// above 1 keeps an empty or one-pixel bitmap from passing.
		Bitmap shot = YSDKApi.screenCapturer.caputureImage();
		assertEquals(game.getWindow().getDecorView().getWidth(), shot.getWidth());
		assertTrue(shot.getWidth() > 1);
	}

	@Test
	public void createRoleLogsTheRoleTheGameSet() throws Exception {
		startGame();
		PrileLorConfig.onCreateRoleInfo = new JSONObject().put("roleName", "剑客").put("roleLevel", 1);
		YYBSDK.getInstance().createRole();
		// The expected log line is the YYBcreateRole prefix followed by the JSON the game set.
		assertTrue(ShadowLog.getLogsForTag("DcSDK").stream()
				.anyMatch(log -> log.msg.equals("YYBcreateRole :" + PrileLorConfig.onCreateRoleInfo)));
	}
}
