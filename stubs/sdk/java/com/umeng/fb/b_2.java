// Stand-in for the Umeng feedback SDK (com.umeng.fb): a plain dialog that keeps each feedback sent.
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class b_2 {

	/** The feedback texts sent, oldest first. */
	public static final List<String> sent = new ArrayList<String>();

	static a_2 style;

	/** Sets the feedback style; the stand-in has only the dialog. */
	public static void a(Context context, a_2 feedbackStyle) {
		style = feedbackStyle;
	}

	/** Opens the feedback dialog: a text box and a send button. */
	public static void a(Context context) {
		final EditText input = new EditText(context);
		new AlertDialog.Builder(context).setTitle("意见反馈").setView(input)
				.setPositiveButton("发送", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sent.add(input.getText().toString());
					}
				}).show();
	}
}
