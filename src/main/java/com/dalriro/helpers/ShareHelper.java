/*
 * Builds a title-less dialog from dialog_share, puts the given prompt in its text view and makes
 * itself the share button's listener, so onClick does the whole send.
 */
package com.dalriro.helpers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalriro.R;

/**
 * Asks the user to share the app; its button sends the app's store link through the share
 * chooser and closes the dialog.
 */
public class ShareHelper extends Dialog implements View.OnClickListener {

	public ShareHelper(Context context, String prompt) {
		super(context);
		// Window features must be requested before any content is set, or Android throws, so this
		// call comes before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_share);
		((TextView) findViewById(R.id.share_prompt)).setText(prompt);
		findViewById(R.id.share_app_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Context context = getContext();
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
		context.startActivity(Intent.createChooser(send, context.getString(R.string.share)));
		dismiss();
	}
}
