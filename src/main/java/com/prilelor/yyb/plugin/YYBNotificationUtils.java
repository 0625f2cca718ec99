/*
 * Builds and posts one notification per call through the Activity's NotificationManager, first
 * creating the notification channel where the platform needs one.
 */
package com.prilelor.yyb.plugin;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/** Posts the pushed messages as notifications with the app's icon. */
public class YYBNotificationUtils {
	private static final String CHANNEL_ID = "prilelor_push";
	private static int sNotificationId;
	private final Activity mActivity;

	public YYBNotificationUtils(Activity activity) {
		mActivity = activity;
	}

	public void sendNotification(String title, String content) {
		NotificationManager manager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// Channels exist from API 26; creating one with an id that already exists leaves it as
			// it is, so repeating the call on each notification has no further effect.
			manager.createNotificationChannel(
					new NotificationChannel(CHANNEL_ID, "游戏消息", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(mActivity, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(mActivity);
		}
		builder.setSmallIcon(mActivity.getApplicationInfo().icon).setContentTitle(title).setContentText(content)
				.setAutoCancel(true);
		// The static counter gives each notification a new id, 1, 2, 3 and so on, so later
		// notifications don't replace earlier ones while the process lives.
		manager.notify(++sNotificationId, builder.build());
	}
}
