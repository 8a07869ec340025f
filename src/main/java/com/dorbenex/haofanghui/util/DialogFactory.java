/*
 * Builds the app's shared loading dialog and one-button prompt from layouts, plus a short toast.
 * createLoadingDialog returns its dialog unshown. showTiShi and showErr show theirs at once and
 * leave dismissal to the dialog's button.
 */
package com.dorbenex.haofanghui.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.R;

/**
 * Dialogs and toasts shared by the screens.
 */
public class DialogFactory {

	/** A cancelable loading dialog with the message; the caller shows and dismisses it. */
	public static Dialog createLoadingDialog(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
		TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
		tipTextView.setText(msg);
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		// Back closes this dialog, but closing it does not stop the work it covers.
		loadingDialog.setCancelable(true);
		loadingDialog.setContentView(view);
		return loadingDialog;
	}

	/** Prompt with the message and one button that only closes it. */
	public static void showTiShi(Context context, String str) {
		// Each call builds a new dialog, so repeated calls stack prompts on top of each other.
		final Dialog dialog = new Dialog(context, R.style.Translucent);
		View view = LayoutInflater.from(context).inflate(R.layout.prompt_dialog, null);
		TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		TextView tv_message = (TextView) view.findViewById(R.id.tv_message);

		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tv_message.setText(str);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Makes the whole prompt window slightly see-through.
		lp.alpha = 0.9f;
		window.setAttributes(lp);
		dialog.show();
	}

	/** Shows a message the server sent back. */
	public static void showErr(Context context, String str) {
		// Shows the same prompt as showTiShi. The separate name only marks server messages at call
		// sites.
		showTiShi(context, str);
	}

	public static void showToast(Context context, String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
}
