/*
 * Builds, shows and returns an indeterminate spinner that the back key cannot dismiss, so the
 * caller must keep the returned dialog and dismiss it itself.
 */
package com.dalriro.helpers;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog shown while the bundled list is parsed.
 */
public class ProgressDialogHelper extends ProgressDialog {

	public ProgressDialogHelper(Context context) {
		super(context);
	}

	public static ProgressDialogHelper show(Context context, CharSequence title, CharSequence message) {
		ProgressDialogHelper dialog = new ProgressDialogHelper(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}
}
