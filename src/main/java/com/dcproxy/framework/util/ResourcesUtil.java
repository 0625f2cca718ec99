/*
 * Looks resources up by name with getIdentifier in the app's own package, so the result is 0 when
 * no resource of that name and type exists.
 */
package com.dcproxy.framework.util;

import android.content.Context;

/** Finds the channel's resources by name, in whatever package the game builds them into. */
public class ResourcesUtil {
	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getViewID(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
