/*
 * Lets the user enter a bank name and card number and submit them to the server. On start
 * BankName_Req fetches the stored bank info and prefills the fields. A chosen bank comes back from
 * BankingInstitution through request code 3, and choosing "其他" (other) swaps the label for a
 * free-text field. The watcher groups card digits in fours while typing. Commit validates both
 * fields and then runs BankCard_Req, whose success dialog closes the activity. Both tasks post to
 * the same endpoint, and which text field feeds "bank" depends on the label's text.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.beans.Msg_BankCard;
import com.dorbenex.haofanghui.beans.Msg_BankName;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BankCard extends Activity {
	public ImageView iv_back;
	public EditText edt_banknumber, edt_writebank;
	public Button btn_choise, btn_commit;
	public TextView tv_bankname;
	public String MyPref = "MyPref";
	public LinearLayout ll_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bank_card);

		initView();
		initListener();
		BankName_Req req = new BankName_Req();
		req.execute();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.back);
		tv_bankname = (TextView) findViewById(R.id.tv_bankname);
		edt_writebank = (EditText) findViewById(R.id.edt_writebank);
		btn_choise = (Button) findViewById(R.id.btn_choise);
		edt_banknumber = (EditText) findViewById(R.id.edt_banknumber);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
	}

	private void initListener() {
		iv_back.setOnClickListener(onclick);
		btn_commit.setOnClickListener(onclick);
		btn_choise.setOnClickListener(onclick);
		edt_banknumber.addTextChangedListener(watcher);
		ll_layout.setOnClickListener(onclick);
	}

	/**
	 * Runs only from the commit click, after both validations pass.
	 */
	private void initData() {
		BankCard_Req req = new BankCard_Req();
		req.execute();
	}

	// 每四位数字插入一个空格
	TextWatcher watcher = new TextWatcher() {
		private char[] tempChar;
		int beforeTextLength = 0;
		int onTextLength = 0;
		// Guards against re-entry: setText in afterTextChanged fires the callbacks again, and the
		// nested onTextChanged sees true, resets it and returns, so the nested afterTextChanged
		// does nothing.
		boolean isChanged = false;

		int location = 0;// 记录光标的位置
		private StringBuffer buffer = new StringBuffer();
		int konggeNumberB = 0;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

			beforeTextLength = s.length();
			// Cleared on every edit so buffer holds only the text produced by this change.
			if (buffer.length() > 0) {
				buffer.delete(0, buffer.length());
			}
			konggeNumberB = 0;
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) == ' ')
					konggeNumberB++;
			}

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			onTextLength = s.length();
			buffer.append(s.toString());
			// No reformat when the length is unchanged (a one-for-one replace) or the text has 3
			// characters or fewer.
			if (onTextLength == beforeTextLength || onTextLength <= 3
					|| isChanged) {
				isChanged = false;
				return;
			}
			isChanged = true;

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (isChanged) {
				location = edt_banknumber.getSelectionEnd();
				int index = 0;
				// Strips every space first, so reformatting always starts from bare digits.
				while (index < buffer.length()) {
					if (buffer.charAt(index) == ' ') {
						buffer.deleteCharAt(index);
					} else {
						index++;
					}
				}

				index = 0;
				int konggeNumberC = 0;
				while (index < buffer.length()) {
					// Positions shift as spaces go in, so 4, 9, 14 and 19 give groups of four:
					// "12345678" becomes "1234 5678". A 19-digit number gets four spaces and 23
					// characters, while 16 digits gets only three spaces and 19 characters.
					if ((index == 4 || index == 9 || index == 14 || index == 19)) {
						buffer.insert(index, ' ');
						konggeNumberC++;
					}
					index++;
				}

				if (konggeNumberC > konggeNumberB) {
					// Moves the caret past the spaces added in front of it. Typing the fifth digit
					// of "1234" puts the caret at 5, one space is added, and it lands at 6 after
					// "1234 5".
					location += (konggeNumberC - konggeNumberB);
				}

				tempChar = new char[buffer.length()];
				buffer.getChars(0, buffer.length(), tempChar, 0);
				String str = buffer.toString();
				// Clamps the caret into the new text so setSelection gets a valid index.
				if (location > str.length()) {
					location = str.length();
				} else if (location < 0) {
					location = 0;
				}

				edt_banknumber.setText(str);
				Editable etable = edt_banknumber.getText();
				Selection.setSelection(etable, location);
				isChanged = false;

			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 3:
			if (resultCode == RESULT_OK) {
				// For "其他" the label is hidden but still holds that text. BankCard_Req checks it
				// to send the typed bank name instead. A result other than RESULT_OK leaves the
				// fields as they were.
				if (data.getStringExtra("bankname").equals("其他")) {
					tv_bankname.setVisibility(View.GONE);
					tv_bankname.setText(data.getStringExtra("bankname"));
					edt_writebank.setVisibility(View.VISIBLE);
				} else {
					tv_bankname.setVisibility(View.VISIBLE);
					tv_bankname.setText(data.getStringExtra("bankname"));
					edt_writebank.setVisibility(View.GONE);

				}

			}
			break;

		default:
			break;
		}
	}

	OnClickListener onclick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Separate ifs rather than else-if; at most one matches because v is a single view.
			if (v == iv_back) {
				finish();
			}

			if (v == btn_choise) {
				Intent intent = new Intent(BankCard.this,
						BankingInstitution.class);
				intent.putExtra("name_bank", tv_bankname.getText().toString());
				startActivityForResult(intent, 3);
			}

			// 提交
			if (v == btn_commit) {
				// 判断银行是否为空，如果为空不能提交
				if (edt_writebank.getText().toString().equals("")
						& (tv_bankname.getText().toString().equals("")
						| tv_bankname.getText().toString().equals("其他"))) {
					DialogFactory.showTiShi(BankCard.this, "银行不能为空！");
					return;
				}
				// 判断银行卡格式是否正确，如果正确提交
				if (edt_banknumber.getText().length() != 23) {
					DialogFactory.showTiShi(BankCard.this, "银行卡号格式不对！");
					return;
				}
				initData();
			}
			if (v == ll_layout) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// Tapping the background layout hides the soft keyboard.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
	};

	/**
	 * Loads the bank and card already on record. It is the same endpoint BankCard_Req uses, but
	 * called without parameters.
	 */
	class BankName_Req extends AsyncTask<String, String, Msg_BankName> {
		private Dialog dialog;

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Msg_BankName doInBackground(String... paramsInput) {

			Msg_BankName msg = null;

			try {
				String url_1 = "https://www.app-server.example/app/zhanghu/zhanghu_yinhang?ver=1.2.0";
				SharedPreferences mPerferences = getSharedPreferences(MyPref,
						Activity.MODE_PRIVATE);
				String token = mPerferences.getString("token", "");

				msg = MyHttpRequest.GetReturnMsg_BI(url_1, token);
			} catch (Exception ex) {

			}
			return msg;
		}

		@Override
		protected void onPostExecute(Msg_BankName msg) {
			try {
				dialog.dismiss();
				if (msg == null) {
					Toast.makeText(BankCard.this, "网络连接超时", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (msg.code.equals("200")) {
						// If either stored value is empty, the user gets the free-text bank field
						// instead of the label.
						if (msg.data.info.bank.equals("")
								|| msg.data.info.bankcard.equals("")) {
							tv_bankname.setVisibility(View.GONE);
							edt_writebank.setVisibility(View.VISIBLE);
						} else {
							tv_bankname.setVisibility(View.VISIBLE);
							edt_writebank.setVisibility(View.GONE);

							tv_bankname.setText(msg.data.info.bank);
							// Setting the card number runs the watcher, which adds the spacing
							// when the text is longer than 3 characters.
							edt_banknumber.setText(msg.data.info.bankcard);
						}

					} else {
						DialogFactory.showTiShi(BankCard.this, msg.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				dialog = DialogFactory.createLoadingDialog(BankCard.this,
						"正在请求数据...");
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
					}
				});
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	class BankCard_Req extends AsyncTask<String, String, Msg_BankCard> {
		private Dialog dialog;

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Msg_BankCard doInBackground(String... paramsInput) {

			Msg_BankCard msg = null;
			List<NameValuePair> params;

			try {
				String url_1 = "https://www.app-server.example/app/zhanghu/zhanghu_yinhang?ver=1.2.0";
				SharedPreferences mPerferences = getSharedPreferences(MyPref,
						Activity.MODE_PRIVATE);
				String token = mPerferences.getString("token", "");

				BasicNameValuePair param_1 = null;
				// Chooses the "bank" value: the typed text when the label is "其他" or empty,
				// otherwise the label chosen from the list.
				if (tv_bankname.getText().toString().equals("其他")) {
					param_1 = new BasicNameValuePair("bank", edt_writebank
							.getText().toString());

				} else if (tv_bankname.getText().toString().equals("")) {
					param_1 = new BasicNameValuePair("bank", edt_writebank.getText().toString());
				} else {
					param_1 = new BasicNameValuePair("bank", tv_bankname
							.getText().toString());
				}

				BasicNameValuePair param_2 = new BasicNameValuePair("bankcard",
						edt_banknumber.getText().toString());

				params = new ArrayList<NameValuePair>();

				params.add(param_1);
				params.add(param_2);

				msg = MyHttpRequest.GetReturnMsg_BCReg(url_1, token, params);
			} catch (Exception ex) {

			}
			return msg;
		}

		@Override
		protected void onPostExecute(Msg_BankCard msg) {
			try {
				dialog.dismiss();
				if (msg == null) {
					Toast.makeText(BankCard.this, "网络连接超时", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (msg.code.equals("200")) {

						// This local dialog shadows the task's loading-dialog field. Its confirm
						// button both dismisses it and finishes the activity.
						final Dialog dialog = new Dialog(BankCard.this,
								R.style.Translucent);

						View view = LayoutInflater.from(BankCard.this).inflate(
								R.layout.prompt_dialog, null);

						TextView tv_sure = (TextView) view
								.findViewById(R.id.tv_sure);

						TextView tv_message = (TextView) view
								.findViewById(R.id.tv_message);

						tv_sure.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								finish();
							}
						});
						// In this response data is shown directly as the message text.
						tv_message.setText(msg.data);

						dialog.setContentView(view);

						Window win = dialog.getWindow();

						WindowManager.LayoutParams lp = win.getAttributes();
						// Makes the prompt window slightly see-through.
						lp.alpha = 0.9f; // 透明度

						win.setAttributes(lp);
						// 设定显示

						dialog.show();

					} else if (msg.code.equals("300")) {
						// Codes "300" and any other value both show data in a prompt and leave the
						// screen open for another try.
						DialogFactory.showTiShi(BankCard.this, msg.data);

					} else {
						DialogFactory.showTiShi(BankCard.this, msg.data);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				dialog = DialogFactory.createLoadingDialog(BankCard.this,
						"正在请求数据...");
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
					}
				});
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
