/*
 * Draws a view into a new ARGB_8888 bitmap of the same size, four bytes per pixel.
 */
package com.prilelor.yyb.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ShotScreenUtil {
	/** A bitmap of the view as drawn, or of the Activity's window when the view is null. */
	public static Bitmap screenShot(Activity activity, View view) {
		View target = view != null ? view : activity.getWindow().getDecorView();
		// createBitmap rejects a zero size, so a view not yet laid out gives a blank 1×1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(target.getWidth(), 1), Math.max(target.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		target.draw(new Canvas(bitmap));
		return bitmap;
	}
}
