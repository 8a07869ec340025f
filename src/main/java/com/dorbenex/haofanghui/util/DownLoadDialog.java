/*
 * A dialog with the Translucent style that shows a message and a progress bar, both updated by the
 * caller while it is open. setProValue passes its value straight to the bar; nothing here clamps
 * it or closes the dialog when it reaches the end.
 */
package com.dorbenex.haofanghui.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorbenex.haofanghui.R;

/**
 * Download progress: a line of text and a bar from 0 to 100.
 */
public class DownLoadDialog extends Dialog {
	private TextView tv_message;
	private ProgressBar iv_pro;

	public DownLoadDialog(Context context, String text) {
		super(context, R.style.Translucent);
		setContentView(R.layout.download_dialog);
		tv_message = (TextView) findViewById(R.id.tv_message);
		iv_pro = (ProgressBar) findViewById(R.id.iv_pro);
		tv_message.setText(text);
	}

	public void setTv(String text) {
		tv_message.setText(text);
	}

	public void setProValue(int value) {
		iv_pro.setProgress(value);
	}
}
