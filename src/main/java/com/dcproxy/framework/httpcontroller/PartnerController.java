/*
 * Sends form posts to the backend and turns the replies into callbacks. post copies the params and
 * adds the ids, a new thread does the HTTP exchange in send, and the outcome is handed to the main
 * looper, where state 1 means success. authLogin wraps post for the login service and stores the
 * returned player in PrileLorConfig before telling the game.
 */
package com.dcproxy.framework.httpcontroller;

import android.os.Handler;
import android.os.Looper;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.util.DcLogUtil;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.openapi.JyslSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;
import java.util.SortedMap;
import java.util.TreeMap;

/** Talks to the game's backend, whose address is JYSL_SERVER_URL in the settings. */
public class PartnerController {
	/**
	 * Both methods run on the UI thread; onFaile gets the reply's msg, or a fixed network-error
	 * text when no reply was read.
	 */
	public interface SuccessCallback {
		void onSuccess(JSONObject data);

		void onFaile(String msg);
	}

	/** Verifies the platform login with the backend; on acceptance the player is known and the game gets result 4. */
	public static void authLogin(SortedMap<String, String> sortedMap, final SuccessCallback callback) {
		post("login", sortedMap, new SuccessCallback() {
			@Override
			public void onSuccess(JSONObject data) {
				// optString gives an empty string for a missing key, so an incomplete reply still
				// succeeds, with blank fields.
				PrileLorConfig.sUid = data.optString("uid");
				PrileLorConfig.sAccount = data.optString("account");
				PrileLorConfig.sUserName = data.optString("user_name");
				JSONObject result = new JSONObject();
				try {
					result.put("uid", PrileLorConfig.sUid);
					result.put("account", PrileLorConfig.sAccount);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The game hears of the login before the caller's callback runs.
				JyslSDK.getInstance().getResultCallback().onResult(4, result);
				callback.onSuccess(data);
			}

			@Override
			public void onFaile(String msg) {
				DcLogUtil.e("登录验证失败：" + msg);
				callback.onFaile(msg);
			}
		});
	}

	/**
	 * Posts the params, with the game, partner and channel ids, to a service of the backend off the UI thread; the
	 * reply's data, or why it failed, comes back to the callback (which may be null) on the UI thread.
	 */
	public static void post(final String service, Map<String, String> params, final SuccessCallback callback) {
		// The TreeMap copy leaves the caller's map untouched and sorts the keys; the three ids are
		// read now, at call time, and replace any caller keys with the same names.
		final SortedMap<String, String> form = new TreeMap<String, String>(params);
		form.put("game_id", PrileLorConfig.JYSL_GAMEID);
		form.put("partner_id", PrileLorConfig.JYSL_PARTNERID);
		form.put("channel_id", PrileLorConfig.JYSL_CHANNEL_ID);
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject reply = null;
				try {
					// Any failure, such as a timeout, an error status or a body that is not a JSON
					// object, leaves reply null, which becomes the failure callback below.
					reply = send(service, form);
				} catch (Exception e) {
					DcLogUtil.e(service + " 请求失败：" + e);
				}
				final JSONObject answer = reply;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (callback == null) {
							return;
						}
						if (answer == null) {
							callback.onFaile("网络异常");
						} else if (answer.optInt("state") == 1) {
							JSONObject data = answer.optJSONObject("data");
							callback.onSuccess(data != null ? data : new JSONObject());
						} else {
							callback.onFaile(answer.optString("msg"));
						}
					}
				});
			}
		}).start();
	}

	private static JSONObject send(String service, Map<String, String> form) throws Exception {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : form.entrySet()) {
			// Keys and values are URL-encoded in sorted order and joined with &, e.g. {a=1, b=x y}
			// becomes a=1&b=x+y; a null value is sent as empty.
			body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
		}
		// The service name is appended as is, so the setting must end with the path separator: a
		// base ending in /api/ posts login to /api/login.
		URL url = new URL(PlatformConfig.getInstance().getData("JYSL_SERVER_URL", "") + service);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		OutputStream out = connection.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
		try {
			// The \A delimiter reads the whole body as one token; an empty body gives "", which
			// JSONObject rejects, so it counts as a failure.
			return new JSONObject(in.hasNext() ? in.next() : "");
		} finally {
			in.close();
			connection.disconnect();
		}
	}
}
