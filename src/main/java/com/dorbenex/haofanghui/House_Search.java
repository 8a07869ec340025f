/*
 * Shows a property search screen: it runs a listing query for the keywords passed in the launching
 * Intent, and separately fetches three filter menus whose entries narrow that query. Both requests
 * run as AsyncTasks that show a loading dialog, call MyHttpRequest off the main thread, and update
 * views in onPostExecute. The filter codes qy, hx and jg are shared state: a popup pick writes one
 * of them and reruns the listing request, which reads all three in its background step. Listing
 * rows in lists are rebuilt on each run, and menu rows in liststop are rebuilt each time a filter
 * bar is clicked.
 */
package com.dorbenex.haofanghui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.adapter.FrghouselvAda;
import com.dorbenex.haofanghui.adapter.TopSpinnerAda;
import com.dorbenex.haofanghui.beans.Msg_HouseChose;
import com.dorbenex.haofanghui.beans.Msg_SouSuo;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class House_Search extends Activity {
	
	private ImageView iv_back, iv_search;
	private TextView tv_top;

	public TextView tv_title1, tv_title2, tv_title3;
	public RelativeLayout rl_sp1, rl_sp2,rl_sp3,rl_noneitem;
	public ListView listView;
	public RelativeLayout rl_background;

	public String MyPref = "MyPref";

	/**
	 * Rows for the currently open filter popup; each filter bar click clears and refills it before
	 * handing it to showPopupWindow.
	 */
	public List<List<String>> liststop = new ArrayList<List<String>>();
	/**
	 * Listing rows fed to FrghouselvAda; each row holds ten strings in a fixed order, and index 6
	 * is the loupanid passed on when an item is clicked.
	 */
	private List<List<String>> lists = new ArrayList<List<String>>();
	
	/**
	 * Filter codes sent with every listing request; 0 is the value before any popup choice, and
	 * each is later set from index 0 of the chosen popup row.
	 */
	public int qy = 0;
	public int hx = 0;
	public int jg = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both requests start together and finish independently, so the listing can arrive before
		// the filter bars are wired up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_house_search);
		initView();
		initData_1();//搜索楼盘
		initData_2();//头部筛选条件
	}
	
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		//返回和搜索不依赖筛选条件，请求失败时也可返回
		View.OnClickListener onfinish = new View.OnClickListener() {
			@Override
			public void onClick(View v) {finish();}
		};
		iv_back.setOnClickListener(onfinish);
		iv_search.setOnClickListener(onfinish);
		
		tv_top = (TextView) findViewById(R.id.tv_top);
		tv_top.setText(getIntent().getStringExtra("keywords"));
		
		tv_title1 = (TextView) findViewById(R.id.tv_title1);
		tv_title2 = (TextView) findViewById(R.id.tv_title2);
		tv_title3 = (TextView) findViewById(R.id.tv_title3);
		
		rl_sp1 = (RelativeLayout) findViewById(R.id.rl_sp1);
		rl_sp2 = (RelativeLayout) findViewById(R.id.rl_sp2);
		rl_sp3 = (RelativeLayout) findViewById(R.id.rl_sp3);
		rl_noneitem = (RelativeLayout) findViewById(R.id.rl_noneitem);
		
		listView = (ListView) findViewById(R.id.lv_listview);
		rl_background = (RelativeLayout) findViewById(R.id.rl_background);
	}
	
	/****************************************** 搜索楼盘 ******************************************/
	private void initData_1() {
		Frag_ssReq req = new Frag_ssReq();
		req.execute();
		// Clearing after execute is still in time: this runs on the main thread before
		// onPostExecute can run there, so each result replaces the previous rows instead of being
		// appended to them.
		lists.clear();
	}
	
	/****************************************** 请求数据1 ******************************************/
	class Frag_ssReq extends AsyncTask<String, String, Msg_SouSuo> {

		/**
		 * Created in onPreExecute and dismissed first thing in onPostExecute.
		 */
		private Dialog dialog;

		@Override
		protected Msg_SouSuo doInBackground(String... params) {
			Msg_SouSuo suo = null;
			try {
				String Ss_url = "https://www.realty.example/app/house/index_loupan?ver=1.2.0";
				// The token falls back to an empty string when none is stored, and city_id is
				// fixed at 1.
				String token = getSharedPreferences(MyPref, Activity.MODE_PRIVATE).getString("token", "");
				int city_id = 1;
				// The keywords extra is URL-encoded as UTF-8; any exception here or in the request
				// leaves suo null.
				String keywords =  URLEncoder.encode(getIntent().getStringExtra("keywords"), "UTF-8");
				suo = MyHttpRequest.GetReturnMsg_SS(
						Ss_url,
						token,
						city_id,
						keywords,
						qy,
						hx,
						jg);

			} catch (Exception e) {
			}

			return suo;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Msg_SouSuo result) {
			try {
				dialog.dismiss();
				// doInBackground returns null whenever it catches an exception, so every such
				// failure reaches this branch and shows the timeout toast.
				if (result == null) {
					Toast.makeText(House_Search.this, "网络连接超时", Toast.LENGTH_SHORT).show();
				} else {
					// Only the code string "200" counts as success; any other code shows the
					// server's message in a dialog.
					if (result.code.equals("200")) {
						
						if(result.data.loupan == null){
							rl_noneitem.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}else{
							rl_noneitem.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
						}
						
						// Each listing entry becomes one ten-string row; loupanid is stored at
						// both index 6 and index 9, and the click handler reads index 6.
						for (int i = 0; i < result.data.loupan.size(); i++) {
							List<String> list = new ArrayList<String>();
							list.add(result.data.loupan.get(i).picurl1);//楼盘图片
							list.add(result.data.loupan.get(i).ktitle);//标题
							list.add(result.data.loupan.get(i).jiage);//价格
							list.add(result.data.loupan.get(i).yongjin);//佣金
							list.add(result.data.loupan.get(i).kehu);//客户
							list.add(result.data.loupan.get(i).area);//面积
							list.add(result.data.loupan.get(i).loupanid);//楼盘id
							list.add(result.data.loupan.get(i).addtime);//楼盘添加时间
							list.add(result.data.loupan.get(i).iselite);//是否是精英楼盘
							list.add(result.data.loupan.get(i).loupanid);//楼盘id
							lists.add(list);
						}
						
						// A new adapter is set on every run, so the list shows exactly the rows
						// collected since the last clear.
						FrghouselvAda adapter = new FrghouselvAda(House_Search.this, lists);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						
						// Setting the listener on each run replaces the previous one; position
						// indexes straight into lists.
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Intent intent = new Intent(House_Search.this,HouseDetail.class);
								intent.putExtra("loupanid", lists.get(position).get(6).toString());
								startActivity(intent);
							}
						});
						
					} else {
						DialogFactory.showTiShi(House_Search.this, result.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				dialog = DialogFactory.createLoadingDialog(House_Search.this, "正在请求数据...");
				// The cancel listener only dismisses the dialog and does not cancel the task, so
				// onPostExecute still runs and fills the list.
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
	
	/****************************************** 获取筛选内容 ******************************************/
	private void initData_2() {
		HouseChose_TopReq topreq = new HouseChose_TopReq();
		topreq.execute();
		// liststop is cleared as the filter request starts; the menus themselves are built only
		// when a filter bar is clicked.
		liststop.clear();
	}
	
	/****************************************** 请求数据2 ******************************************/
	class HouseChose_TopReq extends AsyncTask<String, String, Msg_HouseChose> {
		private Dialog dialog;

		@Override
		protected Msg_HouseChose doInBackground(String... params) {
			Msg_HouseChose chose = null;
			try {
				String url = "https://www.realty.example/app/house/loupan_search?ver=1.2.0";
				// Uses the same stored token and fixed city_id as the listing request.
				String token = House_Search.this.getSharedPreferences(MyPref, Activity.MODE_PRIVATE).getString("token", "");
				int city_id = 1;
				chose = MyHttpRequest.GetReturnMsg_HC_Top(url,token, city_id);

			} catch (Exception e) {
			}

			return chose;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(final Msg_HouseChose result) {
			try {
				dialog.dismiss();
				if (result == null) {
					Toast.makeText(House_Search.this, "网络连接超时", Toast.LENGTH_SHORT).show();
				} else {
					if (result.code.equals("200")) {
						// The first entry of each filter list becomes the bar's starting label; if
						// any list is empty, get(0) throws and the catch below leaves the bars
						// without listeners.
						tv_title1.setText(result.data.qy.get(0).title);
						tv_title2.setText(result.data.hx.get(0).title);
						tv_title3.setText(result.data.jg.get(0).title);
						
						// One listener serves all five views and branches on identity; it replaces
						// the finish-only listeners that initView set on iv_back and iv_search.
						View.OnClickListener onclick = new View.OnClickListener() {
							@SuppressLint("NewApi")
							@Override
							public void onClick(View v) {
								if (v == iv_back) {finish();}
								if (v == iv_search) {finish();}
								// Opening a menu highlights its bar, greys the background and dims
								// the listing to 0.3 alpha; onDismiss in showPopupWindow undoes
								// all three. Area rows hold the area code then the title.
								if (v == rl_sp1) {
									String tag = "1";
									liststop.clear();
									rl_sp1.setBackgroundColor(Color.parseColor("#f2f2f2"));
									rl_background.setBackgroundColor(Color.parseColor("#b3b3b3"));
									listView.setAlpha((float) 0.3);
									for (int i = 0; i < result.data.qy.size(); i++) {
										List<String> list = new ArrayList<String>();
										list.add(String.valueOf(result.data.qy.get(i).area));
										list.add(result.data.qy.get(i).title);
										liststop.add(list);
									}
									showPopupWindow(tag,liststop);
								}
								// Layout rows hold the hx code then the title.
								if (v == rl_sp2) {
									String tag = "2";
									liststop.clear();
									rl_sp2.setBackgroundColor(Color.parseColor("#f2f2f2"));
									rl_background.setBackgroundColor(Color.parseColor("#b3b3b3"));
									listView.setAlpha((float) 0.3);
									for (int i = 0; i < result.data.hx.size(); i++) {
										List<String> list = new ArrayList<String>();
										list.add(String.valueOf(result.data.hx.get(i).hx));
										list.add(result.data.hx.get(i).title);
										liststop.add(list);
									}
									showPopupWindow(tag,liststop);
								}
								if (v == rl_sp3) {
									String tag = "3";
									liststop.clear();
									rl_sp3.setBackgroundColor(Color.parseColor("#f2f2f2"));
									rl_background.setBackgroundColor(Color.parseColor("#b3b3b3"));
									listView.setAlpha((float) 0.3);
									// Price rows carry four strings, jg, title, jg1 and jg2; only
									// indexes 0 and 1 are read when an entry is picked.
									for (int i = 0; i < result.data.jg.size(); i++) {
										List<String> list = new ArrayList<String>();
										list.add(String.valueOf(result.data.jg.get(i).jg));
										list.add(result.data.jg.get(i).title);
										list.add(String.valueOf(result.data.jg.get(i).jg1));
										list.add(String.valueOf(result.data.jg.get(i).jg2));
										liststop.add(list);
									}
									showPopupWindow(tag,liststop);
								}
							}
						};
						iv_back.setOnClickListener(onclick);
						iv_search.setOnClickListener(onclick);
						rl_sp1.setOnClickListener(onclick);
						rl_sp2.setOnClickListener(onclick);
						rl_sp3.setOnClickListener(onclick);
						
					} else {
						// A non-200 filter response shows a fixed message and leaves the bars
						// without listeners.
						DialogFactory.showTiShi(House_Search.this, "暂时没有客户");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected void onPreExecute() {
			try {
				dialog = DialogFactory.createLoadingDialog(House_Search.this, "正在请求数据...");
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
	
	/****************************************** 窗口显示信息 ******************************************/
	private void showPopupWindow(final String tag, final List<List<String>> liststop) {
		// The tag, "1", "2" or "3", chooses which bar label and which of qy, hx, jg a pick
		// updates.
		View contentView = LayoutInflater.from(this).inflate(R.layout.topspinner, null);
		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		ListView lvtop = (ListView) contentView.findViewById(R.id.lv_mytopmenue);
		TopSpinnerAda adapter = new TopSpinnerAda(this, liststop);

		lvtop.setAdapter(adapter);
		lvtop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override	
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// For example, picking a row of "4" and a title under tag "1" sets tv_title1 to
				// that title, qy to 4, and reruns the listing with hx and jg unchanged. Index 0
				// must parse as an int, or parseInt throws.
				if (tag.equals("1")) {
					tv_title1.setText(liststop.get(position).get(1).toString());
					qy = Integer.parseInt(liststop.get(position).get(0));
					initData_1();
				}
				if (tag.equals("2")) {
					tv_title2.setText(liststop.get(position).get(1).toString());
					hx = Integer.parseInt(liststop.get(position).get(0));
					initData_1();
				}
				if (tag.equals("3")) {
					tv_title3.setText(liststop.get(position).get(1).toString());
					jg = Integer.parseInt(liststop.get(position).get(0));
					initData_1();
				}
				// Dismissing fires the OnDismissListener below, which restores the colours and
				// alpha changed when the menu opened.
				popupWindow.dismiss();
			}
		});
		adapter.notifyDataSetChanged();

		popupWindow.setTouchable(true);
		// A background drawable together with outside-touchable lets touches outside the window
		// dismiss it; focus is already requested by the true flag in the constructor.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A touch reaching the content view dismisses the popup; returning false leaves the event
		// unconsumed.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()){
					popupWindow.dismiss();
				}
				return false;
			}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@SuppressLint("NewApi")
			@Override
			public void onDismiss() {
				// Resets all three bars rather than only the one that opened the menu, since the
				// tag is not needed here.
				rl_background.setBackgroundColor(Color.parseColor("#ffffff"));
				listView.setAlpha((float) 1);
				rl_sp1.setBackgroundColor(Color.parseColor("#ffffff"));
				rl_sp2.setBackgroundColor(Color.parseColor("#ffffff"));
				rl_sp3.setBackgroundColor(Color.parseColor("#ffffff"));
			}
		});
		// All three menus drop down under rl_sp1, one pixel lower, whichever bar opened them.
		popupWindow.showAsDropDown(rl_sp1, 0, 1);
	}
}
