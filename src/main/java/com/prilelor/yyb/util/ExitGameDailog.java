/*
 * Builds a dialog from named resources and routes its two buttons to one listener; callers then
 * set the texts, the colours and whether cancel shows. The buttons don't dismiss the dialog, so
 * the listener has to.
 */
package com.prilelor.yyb.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dcproxy.framework.util.ResourcesUtil;

/** The exit dialog: a title (none when empty), a message, a commit and a cancel button. */
public class ExitGameDailog extends Dialog {
	public interface GameDialogListener {
		void onclick();

		void onCancelclick();
	}

	private final TextView mTitle;
	private final TextView mMessage;
	private final Button mCommit;
	private final Button mCancel;
	private GameDialogListener mListener;

	public ExitGameDailog(Activity activity) {
		super(activity);
		// Must come before setContentView, since window features can't be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourcesUtil.getLayoutId(activity, "prilelor_exit_dialog"));
		mTitle = findViewById(ResourcesUtil.getViewID(activity, "prilelor_exit_title"));
		mMessage = findViewById(ResourcesUtil.getViewID(activity, "prilelor_exit_message"));
		mCommit = findViewById(ResourcesUtil.getViewID(activity, "prilelor_exit_commit"));
		mCancel = findViewById(ResourcesUtil.getViewID(activity, "prilelor_exit_cancel"));
		mCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener, a tap does nothing.
				if (mListener != null) {
					mListener.onclick();
				}
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onCancelclick();
				}
			}
		});
	}

	public void setCommitButtonMsgColor(String colorName) {
		mCommit.setTextColor(color(colorName));
	}

	public void setCancelButtonMsgColor(String colorName) {
		mCancel.setTextColor(color(colorName));
	}

	/**
	 * Resolves a colour by resource name; an unknown name gives id 0, which getColor rejects with
	 * Resources.NotFoundException.
	 */
	private int color(String colorName) {
		Context context = getContext();
		return context.getResources().getColor(
				context.getResources().getIdentifier(colorName, "color", context.getPackageName()));
	}

	public void replaceResource(String title, String commitText, String cancelText) {
		mTitle.setText(title);
		// A null or empty title hides the title view instead of showing a blank line.
		mTitle.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
		mCommit.setText(commitText);
		mCancel.setText(cancelText);
	}

	public void setMessage(String message) {
		mMessage.setText(message);
	}

	public void setDialogListener(GameDialogListener listener) {
		mListener = listener;
	}

	public void setCancelButtonShow(boolean show) {
		// GONE rather than INVISIBLE, so the hidden button takes no space and commit is the only
		// choice.
		mCancel.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
