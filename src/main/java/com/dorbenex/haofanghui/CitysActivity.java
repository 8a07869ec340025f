/*
 * Shows a city picker that loads its city list from a web API on an AsyncTask, with a loading
 * dialog up while the request runs. When the reply succeeds, it fills three hot-city labels and a
 * ListView built from the reply's letter buckets A to Z. Tapping a row puts that city in the
 * recent-city labels, opens TabMain with the city's name and id, and closes this screen. The
 * current city name arrives as the intent extra "tv_dwcity". A search box and a side letter bar
 * get listeners, and the search box drives filterData, which sorts with PinyinComparator. The
 * task's callbacks write to views looked up in initViews, so onCreate must find the views before
 * it starts the request.
 */
package com.dorbenex.haofanghui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbenex.haofanghui.beans.Msg_CitysList;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.citys.CharacterParser;
import com.talrovik.haofanghui.citys.ClearEditText;
import com.talrovik.haofanghui.citys.PinyinComparator;
import com.talrovik.haofanghui.citys.SideBar;
import com.talrovik.haofanghui.citys.SortAdapter;
import com.talrovik.haofanghui.citys.SortModle;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 分城市显示
 */

@SuppressLint("DefaultLocale")
public class CitysActivity extends Activity {
	/**
	 * Name of the SharedPreferences file from which the background request reads the saved
	 * "token".
	 */
	public String MyPref = "MyPref";
	public Gson gson = new Gson();

	private ListView sortListView;
	private SideBar sideBar;
	/**
	 * The sidebar's letter popup; the loader task declares its own field of the same name, which
	 * hides this one inside that class.
	 */
	private TextView dialog;
	private SortAdapter adapter;
	private ClearEditText mClearEditText;

	/** 汉字转换成拼音的类 */
	private CharacterParser characterParser;
	private List<SortModle> SourceDataList = new ArrayList<SortModle>();

	/** 根据拼音来排列ListView里面的数据类 */
	private PinyinComparator pinyinComparator;
	// 控件初始化
	public ImageView iv_back;
	public TextView tv_current;
	public TextView tv_dwcity;
	public TextView tv_hotcity1, tv_hotcity2, tv_hotcity3;
	public TextView tv_searchcity1, tv_searchcity2, tv_searchcity3;

	/**
	 * One entry per city row, each holding exactly three strings: title at index 0, pinyin at 1
	 * and id at 2. Row positions in the ListView equal indices here, and the click handler relies
	 * on that.
	 */
	public List<List<String>> lists = new ArrayList<List<String>>();

	/**
	 * Click handler grows this list by four entries per tap, and only indices 0 to 2 are shown.
	 */
	public List<String> searchList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The steps run in a fixed order: views first, then listeners attached to those views,
		// then the request whose results fill them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_citys_list);
		initViews();
		initListener();
		initData();
	}

	private void initViews() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_current = (TextView) findViewById(R.id.tv_current);
		// Both labels show the same intent extra, once with a prefix and once bare.
		tv_current.setText("当前城市:" + getIntent().getStringExtra("tv_dwcity"));
		tv_dwcity = (TextView) findViewById(R.id.tv_dwcity);
		tv_dwcity.setText(getIntent().getStringExtra("tv_dwcity"));
		tv_searchcity1 = (TextView) findViewById(R.id.tv_searchcity1);
		tv_searchcity2 = (TextView) findViewById(R.id.tv_searchcity2);
		tv_searchcity3 = (TextView) findViewById(R.id.tv_searchcity3);
		tv_hotcity1 = (TextView) findViewById(R.id.tv_hotcity1);
		tv_hotcity2 = (TextView) findViewById(R.id.tv_hotcity2);
		tv_hotcity3 = (TextView) findViewById(R.id.tv_hotcity3);
		// 汉字转换成拼音的类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidebar);
		dialog = (TextView) findViewById(R.id.dialog_tv);
		// Hands the popup TextView to the sidebar, which shows the touched letter in it.
		sideBar.setTextView(dialog);

		sortListView = (ListView) findViewById(R.id.listview);
		mClearEditText = (ClearEditText) findViewById(R.id.edt_clear);
	}

	private void initListener() {
		iv_back.setOnClickListener(onclick);
		sideBar.setOnTouchingLetterListner(ontouch);
		mClearEditText.addTextChangedListener(textwatcher);
	}

	private void initData() {
		// 读取接口数据
		CitysActivity_Req req = new CitysActivity_Req();
		// Runs asynchronously; onCreate returns before any city data exists, so the list stays
		// empty until onPostExecute.
		req.execute();
	
	}

	/**
	 * Loads the city list: onPreExecute shows a loading dialog, doInBackground performs the HTTP
	 * call off the UI thread, and onPostExecute closes the dialog and fills the views on the UI
	 * thread.
	 */
	class CitysActivity_Req extends AsyncTask<String, String, Msg_CitysList> {

		/**
		 * The loading dialog created in onPreExecute and dismissed in onPostExecute.
		 */
		private Dialog dialog;

		@Override
		protected Msg_CitysList doInBackground(String... params) {
			Msg_CitysList msg = null;
			try {
				String url = "https://api.example/app/city/city_list?ver=1.2.0";
				// Reads the token from the "MyPref" preferences at request time, so the request
				// uses whatever value is stored when it runs.
				String token = getSharedPreferences(MyPref, MODE_PRIVATE).getString(
						"token", "");
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();

				// No extra name-value parameters are sent; the request carries only the URL and
				// the token.
				msg = MyHttpRequest.GetReturnMsg_CitysListReg(url, token, nvps);
			} catch (Exception e) {

			}
			// Any exception in the request is swallowed, so this stays null; onPostExecute treats
			// null as a network timeout and shows a toast.
			return msg;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Msg_CitysList result) {
			try {
				// Closes the loading dialog before looking at the result, so it goes away on
				// success, failure and timeout alike.
				dialog.dismiss();

				if (result == null) {
					// 网络连接超时
					Toast.makeText(CitysActivity.this, "网络连接超时",
							Toast.LENGTH_SHORT).show();
				} else {
					// Only code 200 builds the list; any other code shows result.message through
					// DialogFactory.showTiShi.
					if (result.code == 200) {

						// Requires at least three hot entries. With fewer, get throws, the outer
						// catch prints the trace, and the letter list below is never built.
						tv_hotcity1.setText(result.data.hot.get(0).title);
						tv_hotcity2.setText(result.data.hot.get(1).title);
						tv_hotcity3.setText(result.data.hot.get(2).title);

						
						// The 26 blocks, A through Z, each copy one bucket's cities into lists as
						// [title, pinyin, id]. A null bucket is skipped. Rows therefore run in
						// letter order and keep the server's order within each letter. For
						// example, two A cities and one B city give rows 0 and 1 for A and row 2
						// for B.
						if (result.data.list.A!=null) {
							for (int i = 0; i < result.data.list.A.size(); i++) {
								List<String> list = new ArrayList<String>();
								list.add(result.data.list.A.get(i).title);
								list.add(result.data.list.A.get(i).pinyin);
								list.add(result.data.list.A.get(i).id);
								lists.add(list);
							}
						}
						if (result.data.list.B!=null) {
							for (int i = 0; i < result.data.list.B.size(); i++) {
								List<String> list = new ArrayList<String>();
								list.add(result.data.list.B.get(i).title);
								list.add(result.data.list.B.get(i).pinyin);
								list.add(result.data.list.B.get(i).id);
								lists.add(list);
							}
						}
						if (result.data.list.C!=null) {
							for (int i = 0; i < result.data.list.C.size(); i++) {
								List<String> list = new ArrayList<String>();
								list.add(result.data.list.C.get(i).title);
								list.add(result.data.list.C.get(i).pinyin);
								list.add(result.data.list.C.get(i).id);
								lists.add(list);
							}
						}
						if (result.data.list.D!=null) {
							for (int i = 0; i < result.data.list.D.size(); i++) {
								List<String> list = new ArrayList<String>();
								list.add(result.data.list.D.get(i).title);
								list.add(result.data.list.D.get(i).pinyin);
								list.add(result.data.list.D.get(i).id);
								lists.add(list);
							}
						}
						if (result.data.list.E!=null) {
							for (int i = 0; i < result.data.list.E.size(); i++) {
								List<String> list = new ArrayList<String>();
								list.add(result.data.list.E.get(i).title);
								list.add(result.data.list.E.get(i).pinyin);
								list.add(result.data.list.E.get(i).id);
								lists.add(list);
							}
						}if (result.data.list.F!=null) {
							for (int i = 0; i < result.data.list.F.size(); i++) {
								List<String> list = new ArrayList<String>();
								list.add(result.data.list.F.get(i).title);
								list.add(result.data.list.F.get(i).pinyin);
								list.add(result.data.list.F.get(i).id);
								lists.add(list);
							}
						}
						if (result.data.list.G!=null) {
							for (int i = 0; i < result.data.list.G.size(); i++) {
								List<String> list = new ArrayList<String>();
								list.add(result.data.list.G.get(i).title);
								list.add(result.data.list.G.get(i).pinyin);
								list.add(result.data.list.G.get(i).id);
								lists.add(list);
							}
						}
						if (result.data.list.H!=null) {
							for (int i = 0; i < result.data.list.H.size(); i++) {
								List<String> list = new ArrayList<String>();
								list.add(result.data.list.H.get(i).title);
								list.add(result.data.list.H.get(i).pinyin);
								list.add(result.data.list.H.get(i).id);
								lists.add(list);
							}
						}
						if (result.data.list.I!=null) {
							for (int i = 0; i < result.data.list.I.size(); i++) {
								List<String> list = new ArrayList<String>();
								list.add(result.data.list.I.get(i).title);
								list.add(result.data.list.I.get(i).pinyin);
								list.add(result.data.list.I.get(i).id);
								lists.add(list);
							}
						}if (result.data.list.J!=null) {
							for (int i = 0; i < result.data.list.J.size(); i++) {
								List<String> list = new ArrayList<String>();
								list.add(result.data.list.J.get(i).title);
								list.add(result.data.list.J.get(i).pinyin);
								list.add(result.data.list.J.get(i).id);
								lists.add(list);
							}
						}if (result.data.list.K!=null) {
							for (int i = 0; i < result.data.list.K.size(); i++) {
								List<String> list = new ArrayList<String>();
								list.add(result.data.list.K.get(i).title);
								list.add(result.data.list.K.get(i).pinyin);
								list.add(result.data.list.K.get(i).id);
								lists.add(list);
							}
						}
						if (result.data.list.L!=null) {
							for (int i = 0; i < result.data.list.L.size(); i++) {
								List<String> list = new ArrayList<String>();
								list.add(result.data.list.L.get(i).title);
								list.add(result.data.list.L.get(i).pinyin);
								list.add(result.data.list.L.get(i).id);
								lists.add(list);
							}
						}
						if (result.data.list.M!=null) {
							for (int i = 0; i < result.data.list.M.size(); i++) {
								List<String> list = new ArrayList<String>();
								list.add(result.data.list.M.get(i).title);
								list.add(result.data.list.M.get(i).pinyin);
								list.add(result.data.list.M.get(i).id);
								lists.add(list);
							}
						}
						if (result.data.list.N!=null) {
							for (int i = 0; i < result.data.list.N.size(); i++) {
								List<String> list = new ArrayList<String>();
								list.add(result.data.list.N.get(i).title);
								list.add(result.data.list.N.get(i).pinyin);
								list.add(result.data.list.N.get(i).id);
								lists.add(list);
							}
						}
						if (result.data.list.O!=null) {
							for (int i = 0; i < result.data.list.O.size(); i++) {
								List<String> list = new ArrayList<String>();
								list.add(result.data.list.O.get(i).title);
								list.add(result.data.list.O.get(i).pinyin);
								list.add(result.data.list.O.get(i).id);
								lists.add(list);
							}
						}
						if (result.data.list.P!=null) {
							for (int i = 0; i < result.data.list.P.size(); i++) {
								List<String> list = new ArrayList<String>();
								list.add(result.data.list.P.get(i).title);
								list.add(result.data.list.P.get(i).pinyin);
								list.add(result.data.list.P.get(i).id);
								lists.add(list);
							}
						}
						if (result.data.list.Q!=null) {
							for (int i = 0; i < result.data.list.Q.size(); i++) {
								List<String> list = new ArrayList<String>();
								list.add(result.data.list.Q.get(i).title);
								list.add(result.data.list.Q.get(i).pinyin);
								list.add(result.data.list.Q.get(i).id);
								lists.add(list);
							}
						}
						if (result.data.list.R!=null) {
							for (int i = 0; i < result.data.list.R.size(); i++) {
								List<String> list = new ArrayList<String>();
								list.add(result.data.list.R.get(i).title);
								list.add(result.data.list.R.get(i).pinyin);
								list.add(result.data.list.R.get(i).id);
								lists.add(list);
							}
						}
						if (result.data.list.S!=null) {
							for (int i = 0; i < result.data.list.S.size(); i++) {
								List<String> list = new ArrayList<String>();
								list.add(result.data.list.S.get(i).title);
								list.add(result.data.list.S.get(i).pinyin);
								list.add(result.data.list.S.get(i).id);
								lists.add(list);
							}
						}
						if (result.data.list.T!=null) {
							for (int i = 0; i < result.data.list.T.size(); i++) {
								List<String> list = new ArrayList<String>();
								list.add(result.data.list.T.get(i).title);
								list.add(result.data.list.T.get(i).pinyin);
								list.add(result.data.list.T.get(i).id);
								lists.add(list);
							}
						}
						if (result.data.list.U!=null) {
							for (int i = 0; i < result.data.list.U.size(); i++) {
								List<String> list = new ArrayList<String>();
								list.add(result.data.list.U.get(i).title);
								list.add(result.data.list.U.get(i).pinyin);
								list.add(result.data.list.U.get(i).id);
								lists.add(list);
							}
						}
						if (result.data.list.V!=null) {
							for (int i = 0; i < result.data.list.V.size(); i++) {
								List<String> list = new ArrayList<String>();
								list.add(result.data.list.V.get(i).title);
								list.add(result.data.list.V.get(i).pinyin);
								list.add(result.data.list.V.get(i).id);
								lists.add(list);
							}
						}
						if (result.data.list.W!=null) {
							for (int i = 0; i < result.data.list.W.size(); i++) {
								List<String> list = new ArrayList<String>();
								list.add(result.data.list.W.get(i).title);
								list.add(result.data.list.W.get(i).pinyin);
								list.add(result.data.list.W.get(i).id);
								lists.add(list);
							}
						}
						if (result.data.list.X!=null) {
							for (int i = 0; i < result.data.list.X.size(); i++) {
								List<String> list = new ArrayList<String>();
								list.add(result.data.list.X.get(i).title);
								list.add(result.data.list.X.get(i).pinyin);
								list.add(result.data.list.X.get(i).id);
								lists.add(list);
							}
						}
						if (result.data.list.Y!=null) {
							for (int i = 0; i < result.data.list.Y.size(); i++) {
								List<String> list = new ArrayList<String>();
								list.add(result.data.list.Y.get(i).title);
								list.add(result.data.list.Y.get(i).pinyin);
								list.add(result.data.list.Y.get(i).id);
								lists.add(list);
							}
						}
						if (result.data.list.Z!=null) {
							for (int i = 0; i < result.data.list.Z.size(); i++) {
								List<String> list = new ArrayList<String>();
								list.add(result.data.list.Z.get(i).title);
								list.add(result.data.list.Z.get(i).pinyin);
								list.add(result.data.list.Z.get(i).id);
								lists.add(list);
							}
						}
						// The adapter is built only after every bucket has been appended, so it
						// sees the full list.
						adapter = new SortAdapter(CitysActivity.this, lists);
						sortListView.setAdapter(adapter);
						sortListView
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> arg0, View view,
											int position, long id) {
										// Appends the tapped title, then inserts it again at index
										// 0. Starting empty, a tap on row 3 of 10 ends as [row3,
										// row4, row5, row3].
										searchList.add(lists.get(position).get(
												0));
										searchList.add(0, lists.get(position)
												.get(0));
										// This fills the other two recent-city slots from the rows
										// right after the tapped one (wrapping round to the first
										// rows), not from earlier picks.
										searchList.add(1, lists
												.get((position + 1) % lists.size()).get(0));
										// With 10 rows and position 9, the modulo picks rows 0 and
										// 1.
										searchList.add(2, lists
												.get((position + 2) % lists.size()).get(0));

										tv_searchcity1.setText(searchList.get(0));
										tv_searchcity2.setText(searchList.get(1));
										tv_searchcity3.setText(searchList.get(2));

										// Sends TabMain "coke" set to "1", plus the tapped row's
										// title as "currentcity" and its id (index 2) as
										// "currentcity_id".
										Intent intent = new Intent(
												CitysActivity.this, TabMain.class);
										intent.putExtra("coke", "1");
										intent.putExtra("currentcity",
												lists.get(position).get(0));
										intent.putExtra("currentcity_id",
												lists.get(position).get(2));
										startActivity(intent);

										// Finishing removes the picker from the back stack, so
										// Back from TabMain does not return here.
										finish();
									}
								});

					} else {
						DialogFactory.showTiShi(CitysActivity.this,
								result.message);
					}

				}
			} catch (Exception ex) {
				// Any exception while filling the views is only printed, which leaves the screen
				// partly filled.
				ex.printStackTrace();
			}
		};

		@Override
		protected void onPreExecute() {
			try {

				// Created and shown on the UI thread before doInBackground starts.
				dialog = DialogFactory.createLoadingDialog(CitysActivity.this,
						"正在请求数据...");
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						// This parameter hides the task's dialog field, but both refer to the same
						// dialog being cancelled.
						dialog.dismiss();

					}
				});
				dialog.show();

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param mSortList
	 */
	@SuppressLint("DefaultLocale")
	private List<SortModle> filledData(final List<SortModle> mSortList) {

		// Each model is tagged with the upper-cased first character of getSpelling's result. For
		// example, "beijing" gives "B". Anything outside A–Z is grouped under "#".
		for (int i = 0; i < mSortList.size(); i++) {
			SortModle sortModel = mSortList.get(i);
			// 汉字转换成拼音
			String sortString = characterParser
					.getSpelling(sortModel.FName)
					.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
		}
		return mSortList;

	}

	/**
	 * 缓存字典
	 */
	private void save2Cashe(String data) {
		String basePath = null;
		basePath = getCacheDir().getAbsolutePath();
		String fileName = basePath + "/contacts.data";
		File dataf = new File(fileName);
		if (dataf.exists()) {
			dataf.delete();
		}
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(fileName);
			fos.write(data.getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取字典缓存
	 */
	@SuppressWarnings("resource")
	private String readCashe() {
		String basePath = null;
		basePath = getCacheDir().getAbsolutePath();
		String fileName = basePath + "/contacts.data";
		FileInputStream ins;
		StringBuffer buffer = new StringBuffer();
		try {

			ins = new FileInputStream(fileName);
			BufferedReader bf = null;
			try {
				bf = new BufferedReader(new InputStreamReader(ins, "UTF-8"));
				String line;
				while ((line = bf.readLine()) != null) {
					buffer.append(line);
				}

			} catch (Exception e) {

				e.printStackTrace();
			} finally {
				if (bf != null && ins != null) {
					try {
						bf.close();
						ins.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return buffer.toString();

	}

	/**
	 * 根据输入框中的值来过滤数据
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<SortModle> filterDataList = new ArrayList<SortModle>();

		if (filterStr == null) {
			// A null filter reuses SourceDataList itself, so the sort below reorders the source
			// list in place.
			filterDataList = SourceDataList;
		} else {
			filterDataList.clear();
		}

		// 根据a-z进行排序
		Collections.sort(filterDataList, pinyinComparator);
	}

	/**
	 * The back image closes the screen without sending a result.
	 */
	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	SideBar.OnTouchingLetterChangedListner ontouch = new SideBar.OnTouchingLetterChangedListner() {

		@Override
		public void onTouchingLetterChanged(String s) {
			int position = 0;
			if (position != -1) {
				sortListView.setSelection(position);
			}
		}
	};

	/**
	 * Only onTextChanged does anything: it passes the full current text to filterData after every
	 * edit.
	 */
	TextWatcher textwatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			filterData(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.citys, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}
}
