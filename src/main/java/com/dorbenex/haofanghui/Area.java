/*
 * Shows the areas of the current city in a grid, fetched from the server, and lets the user pick
 * one to open HouseChose or tap a row to switch city in CitysActivity. onCreate binds the views
 * and then starts AreaName_Req. That task shows a loading dialog, requests the area list in the
 * background with the stored token and the city id from the launching intent, and on the UI thread
 * fills lists. It then attaches an adapter and a click listener to the grid. The city id falls
 * back to "1" wherever the intent lacks "currentcity_id".
 */
package com.dorbenex.haofanghui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.adapter.AreaAda;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Area extends Activity {
	public String MyPref = "MyPref";
	public GridView gridView;
	/**
	 * Each inner list is a pair: index 0 is area_id and index 1 is title. onPostExecute only
	 * appends to it; the grid click handler reads index 1 by grid position.
	 */
	public List<List<String>> lists = new ArrayList<List<String>>();
	public TextView tv_currentcity;
	public LinearLayout ll_change;

	/**
	 * The lint suppression covers setFinishOnTouchOutside, which is only present on newer API
	 * levels.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets a tap outside this activity's window close it, so it can act like a dialog.
		this.setFinishOnTouchOutside(true);
		setContentView(R.layout.act_area);
		
		initView();
		initData();
	}

	private void initView() {
		tv_currentcity = (TextView) findViewById(R.id.tv_currentcity);
		// If the intent has no "currentcity" extra, string concatenation shows "null" after the
		// label.
		tv_currentcity.setText("当前城市："
				+ getIntent().getStringExtra("currentcity"));

		gridView = (GridView) findViewById(R.id.gv_area);
		
		ll_change = (LinearLayout) findViewById(R.id.ll_change);
		ll_change.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Area.this,CitysActivity.class);
				// The city name is forwarded under a different key, "tv_dwcity". This screen stays
				// open underneath.
				intent.putExtra("tv_dwcity", getIntent().getStringExtra("currentcity"));
				startActivity(intent);
			}
		});

	}

	private void initData() {
		AreaName_Req req = new AreaName_Req();
		req.execute();
	}

	/**
	 * AsyncTask order: onPreExecute shows the loading dialog, doInBackground does the network call
	 * off the UI thread, and onPostExecute consumes the result on the UI thread.
	 */
	class AreaName_Req extends AsyncTask<String, String, Msg_Area> {
		private Dialog dialog;

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Msg_Area doInBackground(String... paramsInput) {

			// Stays null if the request throws. onPostExecute treats null as a network timeout
			// toast.
			Msg_Area msg = null;
			List<NameValuePair> params;

			try {
				String url_1 = "https://www.app-server.example/app/city/area_list?ver=1.2.0";
				SharedPreferences mPerferences = getSharedPreferences(MyPref,
						Activity.MODE_PRIVATE);
				// An empty string is sent when no token has been saved.
				String token = mPerferences.getString("token", "");

				String currentcity_id = "";
				if (getIntent().getStringExtra("currentcity_id") == null) {
					currentcity_id = "1";
				} else {
					currentcity_id = getIntent().getStringExtra(
							"currentcity_id");
				}

				// The only entry in params is a pair with an empty name and a null value. The city
				// id travels as a separate argument to GetReturnMsg_AreaReg.
				BasicNameValuePair param_1 = new BasicNameValuePair(
						"", null);

				params = new ArrayList<NameValuePair>();

				params.add(param_1);

				msg = MyHttpRequest.GetReturnMsg_AreaReg(url_1, token, params,
						currentcity_id);
			} catch (Exception ex) {

			}
			return msg;
		}

		@Override
		protected void onPostExecute(Msg_Area msg) {
			try {
				dialog.dismiss();
				if (msg == null) {
					Toast.makeText(Area.this, "网络连接超时", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Any code other than "200" only shows the server message, so the grid stays
					// empty.
					if (msg.code.equals("200")) {
						// Flattens each item into the [area_id, title] pair described on lists,
						// keeping the server's order so grid positions match.
						for (int i = 0; i < msg.data.list.size(); i++) {
							List<String> list = new ArrayList<String>();
							list.add(msg.data.list.get(i).area_id);
							list.add(msg.data.list.get(i).title);
							lists.add(list);
						}
						AreaAda adapter = new AreaAda(Area.this, lists);
						gridView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						gridView.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Intent intent = new Intent(Area.this,
										HouseChose.class);
								String currentcity_id = null;
								// Uses the same "1" fallback as the request, so the next screen
								// gets the city whose areas were listed.
								if (getIntent().getStringExtra("currentcity_id") == null) {
									currentcity_id = "1";
								} else {
									currentcity_id = getIntent()
											.getStringExtra("currentcity_id");
								}
								intent.putExtra("currentcity_id",
										currentcity_id);
								// Only the area title is passed on; the area_id at index 0 is not.
								intent.putExtra("title",
										lists.get(position).get(1));
								startActivity(intent);
								// Finishing means going back from HouseChose skips this picker.
								finish();
							}
						});
					} else if (msg.code.equals("300")) {
						DialogFactory.showTiShi(Area.this, msg.message);

					} else {
						DialogFactory.showTiShi(Area.this, msg.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				dialog = DialogFactory.createLoadingDialog(Area.this,
						"正在请求数据...");
				// Cancelling only dismisses the dialog. The background task keeps running and
				// onPostExecute still updates the grid.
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
