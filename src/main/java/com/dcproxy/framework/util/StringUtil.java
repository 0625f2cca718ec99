/*
 * Wraps JSONObject parsing so that bad input is logged and turned into null instead of an
 * exception; a JSON array such as [1] also gives null.
 */
package com.dcproxy.framework.util;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {
	/** Parses lenient JSON such as {msg:'...'}; null when the text is none or not an object. */
	public static JSONObject toJSON(String text) {
		if (text == null) {
			return null;
		}
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			DcLogUtil.e("not JSON: " + text);
			return null;
		}
	}
}
