/*
 * Search entry screen that turns the keyboard's go or enter action into a launch of a result
 * screen. The target is chosen by the flags on the intent that opened this activity, and the typed
 * text is passed along as the "keywords" extra. The back button finishes the activity, and a tap
 * on the background layout hides the keyboard.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Search extends Activity {

	private ImageView iv_back;
	private EditText editText;
	private LinearLayout ll_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search);
		initView();
		setListener();
	}

	private void initView() {
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		editText = (EditText) findViewById(R.id.edt_clear);
	}

	private void setListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ll_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});

		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Both the IME go action and a hardware enter key trigger the search. The event is
				// null for soft-keyboard actions, so it is checked before getKeyCode.
				if (actionId == EditorInfo.IME_ACTION_GO
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

					// getFlags returns the whole flags integer, so a case matches only when it
					// equals one of these values exactly. For example, any extra flag bit set by
					// the launcher falls through to default.
					switch (Search.this.getIntent().getFlags()) {
					case Frag_House.HOUSE:
						Intent intent = new Intent(Search.this,
								House_Search.class);
						intent.putExtra("keywords", editText.getText()
								.toString());
						startActivity(intent);
						break;
					case Frag_News.NEWS:
						Intent intent1 = new Intent(Search.this,
								News_Search.class);
						intent1.putExtra("keywords", editText.getText()
								.toString());
						// News search always sends city_id 1.
						intent1.putExtra("city_id", 1);
						startActivity(intent1);
						break;
					case 3:
						Intent intent2 = new Intent(Search.this,
								Custom_Search.class);
						intent2.putExtra("keywords", editText.getText()
								.toString());
						startActivity(intent2);
						break;
					// An unrecognised flag value launches nothing, but the action is still
					// consumed below.
					default:
						break;
					}
					// Returning true marks the action as handled. Returning false for other
					// actions leaves them to the default editor handling.
					return true;
				}
				return false;
			}
		});
	}

}
