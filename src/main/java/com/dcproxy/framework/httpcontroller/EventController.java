/*
 * Posts push events to the backend's event service through PartnerController.post.
 */
package com.dcproxy.framework.httpcontroller;

import java.util.SortedMap;

/** Sends the framework's events to the backend. */
public class EventController {
	/** The player's push message event: source says which push service delivered it. */
	public static void sendPushEvent(String source, SortedMap<String, String> params, String uid, String userName,
			PartnerController.SuccessCallback callback) {
		// The caller's map is written into, so a reused map keeps these four keys afterwards.
		params.put("event", "push");
		params.put("source", source);
		params.put("uid", uid);
		params.put("user_name", userName);
		PartnerController.post("event", params, callback);
	}
}
