/*
 * Wraps the photo-source layout in a dialog with the Translucent style and exposes its two text
 * options as click targets. The dialog attaches no listeners itself, so callers must set both and
 * dismiss the dialog inside them.
 */
package com.dorbenex.haofanghui.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorbenex.haofanghui.R;

/**
 * Asks where a photo comes from: 相册 (gallery) or 相机 (camera).
 */
public class ChoicePhotoDialog extends Dialog {
	private TextView tv_1;
	private TextView tv_2;

	public ChoicePhotoDialog(Context context) {
		super(context, R.style.Translucent);
		setContentView(R.layout.choice_photo_dialog);
		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
	}

	/** 相册 (gallery). */
	public void setPositiveButton(View.OnClickListener listener) {
		tv_1.setOnClickListener(listener);
	}

	/** 相机 (camera). */
	public void setNegativeButton(View.OnClickListener listener) {
		tv_2.setOnClickListener(listener);
	}
}
