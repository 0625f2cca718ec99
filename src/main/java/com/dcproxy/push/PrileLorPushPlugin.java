/*
 * Registers a broadcast receiver for the message action and passes each message, parsed by
 * StringUtil, to the channel's onlineMessage.
 */
package com.dcproxy.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.dcproxy.framework.util.StringUtil;
import com.prilelor.yyb.YYBSDK;

/** Receives the pushed messages, each a broadcast that carries it as JSON, and hands them to the channel. */
public class PrileLorPushPlugin {
	public static final String ACTION_MESSAGE = "com.dcproxy.push.MESSAGE";
	public static final String EXTRA_MESSAGE = "message";

	public static void initPushSDK(Context context) {
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				// A missing or unparsable extra reaches onlineMessage as null.
				YYBSDK.getInstance().onlineMessage(StringUtil.toJSON(intent.getStringExtra(EXTRA_MESSAGE)));
			}
		};
		IntentFilter filter = new IntentFilter(ACTION_MESSAGE);
		// From API 33 the receiver is registered as not exported, so other apps' broadcasts don't
		// reach it. The application context keeps it registered after the Activity ends, and each
		// call adds another receiver.
		if (Build.VERSION.SDK_INT >= 33) {
			context.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.getApplicationContext().registerReceiver(receiver, filter);
		}
	}
}
