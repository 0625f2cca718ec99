/*
 * Configures the dialog with no progress amount and no back-key cancel, so it stays up until code
 * dismisses it.
 */
package com.dcproxy.framework.recharge;

import android.app.ProgressDialog;
import android.content.Context;

/** The spinning wait dialog shown while the platform signs the player in. */
public class AppProgressDialog extends ProgressDialog {
	public AppProgressDialog(Context context) {
		super(context);
		setIndeterminate(true);
		setCancelable(false);
	}
}
