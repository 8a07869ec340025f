/*
 * Shows the detail screen for one property project whose id arrives as the launching intent's
 * "loupanid" extra. onCreate binds the views, starts a background request and then wires the click
 * handlers. On a "200" response the task fills the labels, stores commission, parameter and map
 * strings in public fields, and builds two lists (floor plans and news). The shared click listener
 * forwards those fields as intent extras to other screens, so most of its targets only work after
 * a successful load. The floor-plan list can be expanded and collapsed with two toggle labels.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.adapter.Mylv_1Ada;
import com.dorbenex.haofanghui.adapter.Mylv_2Ada;
import com.dorbenex.haofanghui.beans.Msg_House_Xx;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.dorbenex.haofanghui.util.MyListView_1;
import com.dorbenex.haofanghui.util.MyListView_2;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.AsyncImageLoader;
import org.taptwo.android.widget.ImageCallback;

public class HouseDetail extends Activity{

	/**
	 * All of these are plain strings despite the tv_ prefix on many; they are set only in
	 * onPostExecute and stay null until a successful response.
	 */
	public String address,lat,lng,ktitle,map_ktitle,yongjin,gz_jili,youhui,gz_yongji,tv_info1,tv_info,
				  tv_kaipanshijian,tv_jiaofangshijian,tv_kaifashang,tv_wuye,tv_xiangmuguimo,tv_zonghushu,
				  tv_jianzhuxingtai,tv_huxing,tv_wuyeleixing,tv_rongji,tv_lvhua,tv_jiagehd,tv_wuyefei,
				  tv_chanquan,tv_tingchewei,tv_zhuangxiu,tv_loupaninfo_id,tv_obtime,tv_title;
	/**
	 * Name of the private SharedPreferences file the request reads the login token from.
	 */
	public String MyPref = "MyPref";
	public RelativeLayout ll_more;
	public ImageView iv_back,iv_redarrow1,iv_redarrow2;
	public ImageView iv_picture1;
	public LinearLayout ll_yongjin;
	public RelativeLayout rl_loupancanshu,rl_dingwei,rl_ybbkh,rl_bbkh;
	public TextView tv_ktitle,tv_jiage,tv_jingjiren,tv_kehu,tv_kehu2,tv_yongjin,tv_address,tv_hxtj_number,
				    tv_hxtj_price,tv_dianping,tv_endtime,tv_Nothing1,tv_Nothing2,tv_down,tv_up;
	public MyListView_1 listView_1;
	public MyListView_2 listView_2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, because onPostExecute writes into the views it looks
		// up; initListener can follow the execute call since the task's result is delivered later
		// on the UI thread.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_house_detail);
		
		initView();
		initData();
		initListener();
		
		
	}

	private void initView() {
		// The top image is made focusable and given focus as soon as the layout is built.
		iv_picture1 = (ImageView) findViewById(R.id.iv_picture1);
		iv_picture1.setFocusable(true);
		iv_picture1.setFocusableInTouchMode(true);
		iv_picture1.requestFocus();  
		tv_ktitle = (TextView) findViewById(R.id.tv_ktitle);
		tv_jiage = (TextView) findViewById(R.id.tv_jiage);
		tv_jingjiren = (TextView) findViewById(R.id.tv_jingjiren);
		tv_kehu = (TextView) findViewById(R.id.tv_kehu);
		tv_kehu2 = (TextView) findViewById(R.id.tv_kehu2);
		tv_yongjin = (TextView) findViewById(R.id.tv_yongjin);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_hxtj_number = (TextView) findViewById(R.id.tv_hxtj_number);
		tv_hxtj_price = (TextView) findViewById(R.id.tv_hxtj_price);
		tv_dianping = (TextView) findViewById(R.id.tv_dianping);
		ll_yongjin = (LinearLayout) findViewById(R.id.ll_yongjin);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		rl_loupancanshu = (RelativeLayout) findViewById(R.id.rl_loupancanshu);
		rl_dingwei = (RelativeLayout) findViewById(R.id.rl_dingwei);
		tv_Nothing1 = (TextView) findViewById(R.id.tv_nothing1);
		tv_Nothing2 = (TextView) findViewById(R.id.tv_nothing2);
		tv_down = (TextView) findViewById(R.id.tv_down);
		tv_up = (TextView) findViewById(R.id.tv_up);
		ll_more = (RelativeLayout) findViewById(R.id.ll_more);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
		rl_ybbkh = (RelativeLayout) findViewById(R.id.rl_ybbkh);
		rl_bbkh = (RelativeLayout) findViewById(R.id.rl_bbkh);
		iv_redarrow1 = (ImageView) findViewById(R.id.iv_redarrow1);
		iv_redarrow2 = (ImageView) findViewById(R.id.iv_redarrow2);
	}
	
	private void initListener() {
		iv_back.setOnClickListener(onclick);
		ll_yongjin.setOnClickListener(onclick);
		rl_loupancanshu.setOnClickListener(onclick);
		rl_dingwei.setOnClickListener(onclick);
		rl_ybbkh.setOnClickListener(onclick);
		rl_bbkh.setOnClickListener(onclick);

	}
	
	private void initData() {
		new House_dtReq().execute();
	}
	
	/**
	 * One listener serves every fixed clickable view and tells them apart by reference, so each
	 * branch matches at most one view.
	 */
	View.OnClickListener onclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// 详情未加载（请求失败）时，佣金、参数、地图和报备没有数据，不跳转
			if(lat==null && v!=iv_back && v!=rl_ybbkh){
				return;
			}
			if(v==iv_back){
				HouseDetail.this.finish();
			}
			if(v== ll_yongjin){
				Intent intent = new Intent(HouseDetail.this,LPYongJin.class);
				intent.putExtra("ktitle", ktitle);
				intent.putExtra("yongjin", yongjin);
				intent.putExtra("gz_jili", gz_jili);
				intent.putExtra("youhui", youhui);
				intent.putExtra("gz_yongji", gz_yongji);
				startActivity(intent);
			}
			if(v== rl_loupancanshu){
				Intent intent = new Intent(HouseDetail.this,LPCanShu.class);
				intent.putExtra("tv_kaipanshijian", tv_kaipanshijian);
				intent.putExtra("tv_jiaofangshijian", tv_jiaofangshijian);
				intent.putExtra("tv_kaifashang", tv_kaifashang);
				intent.putExtra("tv_wuye", tv_wuye);
				intent.putExtra("tv_xiangmuguimo", tv_xiangmuguimo);
				intent.putExtra("tv_zonghushu", tv_zonghushu);
				intent.putExtra("tv_jianzhuxingtai", tv_jianzhuxingtai);
				intent.putExtra("tv_huxing", tv_huxing);
				intent.putExtra("tv_wuyeleixing", tv_wuyeleixing);
				intent.putExtra("tv_rongji", tv_rongji);
				intent.putExtra("tv_lvhua", tv_lvhua);
				intent.putExtra("tv_jiagehd", tv_jiagehd);
				intent.putExtra("tv_wuyefei", tv_wuyefei);
				intent.putExtra("tv_chanquan", tv_chanquan);
				intent.putExtra("tv_tingchewei", tv_tingchewei);
				intent.putExtra("tv_zhuangxiu", tv_zhuangxiu);
				intent.putExtra("tv_info1", tv_info1);
				intent.putExtra("tv_info", tv_info);
				startActivity(intent);
			}
			if(v==rl_dingwei){
				Intent intent = new Intent(HouseDetail.this,LPDingWei.class);
				intent.putExtra("ktitle", map_ktitle);
				intent.putExtra("address", address);
				intent.putExtra("lat", lat);
				intent.putExtra("lng", lng);
				startActivity(intent);
			}
			if(v==rl_ybbkh){
				// Opens the tab screen with "coke" set to "3"; this needs no loaded data, which is
				// why the guard above lets it through.
				Intent intent = new Intent(HouseDetail.this,TabMain.class);
				intent.putExtra("coke", "3");
				startActivity(intent);
			}
			if(v==rl_bbkh){
				// The project id is read again from this screen's own launching intent rather than
				// from the response.
				Intent intent = new Intent(HouseDetail.this,AddCustomer.class);
				intent.putExtra("coke_add", "8");
				intent.putExtra("ktitle", ktitle);
				intent.putExtra("loupanid", getIntent().getStringExtra("loupanid"));
				startActivity(intent);

			}
		}
	};

	/**
	 * Row data for the two lists, filled by the task and also read by the expand and collapse
	 * handlers; a new activity starts them empty and only one request runs per onCreate.
	 */
	public List<List<String>> listInfo_1 = new ArrayList<List<String>>();
	public List<List<String>> listInfo_2 = new ArrayList<List<String>>();
	class House_dtReq extends  AsyncTask<String,String,Msg_House_Xx>{
		private Dialog dialog;
		@Override
		protected Msg_House_Xx doInBackground(String... params) {
			// Any exception during the request is swallowed and null is returned, which
			// onPostExecute reports as a timeout toast.
			Msg_House_Xx c = null;
			try {
				String Ss_url = "https://www.house-app.example/app/house/loupan_info?ver=1.2.0";
				String id = getIntent().getStringExtra("loupanid");
				SharedPreferences preferences = getSharedPreferences(MyPref, Activity.MODE_PRIVATE);
				// When no token has been saved, an empty string is sent.
				String ss_token = preferences.getString("token", "");
				c = MyHttpRequest.GetReturnMsg_XX(Ss_url, ss_token,id);
			} catch (Exception e) {
			}
			return c;
		}
		
		@Override
		protected void onPreExecute() {
			try {
				dialog = DialogFactory.createLoadingDialog(HouseDetail.this, "正在请求数据...");
				// Cancelling only dismisses the dialog; the request keeps running and its result
				// is still bound.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
					}
				});
				dialog.show(); //显示对话框
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		@Override
		protected void onPostExecute(final Msg_House_Xx result) {
			// Everything below sits in one try block, so any exception stops the remaining binding
			// at that point and is only printed.
			try {
				dialog.dismiss(); //取消对话框
					if(result == null){
						Toast.makeText(HouseDetail.this, "网络连接超时", Toast.LENGTH_SHORT).show();
					}else{
						// Any code other than "200" shows the server's message through
						// DialogFactory and leaves every data field null.
						if (result.code.equals("200")) {
							AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
							asyncImageLoader.loadDrawable(result.data.info.picurl1, iv_picture1,
						    		new ImageCallback() {
										@Override
										public void imageLoaded(Drawable imageDrawable, ImageView imageView,

												String imageUrl) {
											imageView.setImageDrawable(imageDrawable);
										}
									});
							// Tapping the picture opens the floor-plan screen for the same project
							// id.
							iv_picture1.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(HouseDetail.this,House_type.class);
									intent.putExtra("loupanid", getIntent().getStringExtra("loupanid"));
									startActivity(intent);
								}
							});
							tv_endtime.setText(result.data.info.endtime + "截至");
							tv_ktitle.setText(result.data.info.ktitle);
							// Price display rule: "1" shows a fixed label, "0" or empty shows
							// "unknown", and anything else gets a per-square-metre unit, so
							// "12000" becomes "12000元/平". The same rule is repeated for the
							// floor-plan price label further down.
							if(result.data.info.jiage.equals("1")){
								tv_jiage.setText("一房一价");
							}else if(result.data.info.jiage.equals("0")||result.data.info.jiage.equals("")){
								tv_jiage.setText("价格不详");
							}else{
								tv_jiage.setText(result.data.info.jiage + "元/平");
							}
							tv_jingjiren.setText(result.data.info.jingjiren);
							tv_kehu.setText(result.data.info.kehu);
							tv_kehu2.setText(result.data.info.kehu2);
							// Same three-way rule with a per-unit suffix; this reads info.yongjin,
							// not the commission entry stored in the yongjin field below.
							if(result.data.info.yongjin.equals("1")){
								tv_yongjin.setText("一房一价");
							}else if(result.data.info.yongjin.equals("0")||result.data.info.yongjin.equals("")){
								tv_yongjin.setText("不详");
							}else{
								tv_yongjin.setText(result.data.info.yongjin + "元/套");
							}
							tv_address.setText(result.data.info.address);
							if(result.data.info.jiage.equals("1")){
								tv_hxtj_price.setText("一房一价");
							}else if(result.data.info.jiage.equals("0")||result.data.info.jiage.equals("")){
								tv_hxtj_price.setText("价格不详");
							}else{
								tv_hxtj_price.setText(result.data.info.jiage+"元/平");
							}
							if(result.data.info.dianping.equals("")){
								tv_dianping.setText("暂无项目点评");
							}else{
								// The review text arrives with HTML line-break tags, which are
								// turned into newlines for the TextView.
								tv_dianping.setText(result.data.info.dianping.replace("<br />", "\n"));
							}
							//佣金
							ktitle = result.data.yongjin.get(0).ktitle;
							yongjin = result.data.yongjin.get(0).yongjin;
							gz_jili = result.data.yongjin.get(0).gz_jili;
							youhui = result.data.yongjin.get(0).youhui;
							gz_yongji = result.data.yongjin.get(0).gz_yongji;
							//参数
							tv_kaipanshijian = result.data.canshu.get(0).kaipanshijian;
							tv_jiaofangshijian = result.data.canshu.get(0).jiaofangshijian;
							tv_kaifashang = result.data.canshu.get(0).kaifashang;
							tv_wuye = result.data.canshu.get(0).wuye;
							tv_xiangmuguimo = result.data.canshu.get(0).xiangmuguimo;
							tv_zonghushu = result.data.canshu.get(0).zonghushu;
							tv_jianzhuxingtai = result.data.canshu.get(0).jianzhuxingtai;
							tv_huxing = result.data.canshu.get(0).huxing;
							tv_wuyeleixing = result.data.canshu.get(0).wuyeleixing;
							tv_rongji = result.data.canshu.get(0).rongji;
							tv_lvhua = result.data.canshu.get(0).lvhua;
							tv_jiagehd = result.data.canshu.get(0).jiage;
							tv_wuyefei = result.data.canshu.get(0).wuyefei;
							tv_chanquan = result.data.canshu.get(0).chanquan;
							tv_tingchewei = result.data.canshu.get(0).tingchewei;
							tv_zhuangxiu = result.data.canshu.get(0).zhuangxiu;
							tv_info1 = result.data.canshu.get(0).info1;
							tv_info = result.data.canshu.get(0).info;
							//地图
							map_ktitle = result.data.map.get(0).ktitle;
							address = result.data.map.get(0).address;
							
							// If either coordinate is empty, both are replaced by the fixed
							// default pair, so the map screen never receives a half-empty
							// location.
							if(result.data.map.get(0).lat.equals("") || result.data.map.get(0).lng.equals("")){
								lat = "34.7568711";
								lng = "113.663221";
							}else{
								lat = result.data.map.get(0).lat;
								lng = result.data.map.get(0).lng;
							}
							//户型
							for (int i = 0; i < result.data.huxing.size(); i++) {
								// Each floor-plan row is a five-string list in this fixed order:
								// shi, mianji, title, ting, summary.
								List<String> list = new ArrayList<String>();
								list.add(result.data.huxing.get(i).shi);
								list.add(result.data.huxing.get(i).mianji);
								list.add(result.data.huxing.get(i).title);
								list.add(result.data.huxing.get(i).ting);
								list.add(result.data.huxing.get(i).summary);
								listInfo_1.add(list);
							}
							if (listInfo_1.size() == 0) {
								tv_Nothing1.setVisibility(View.VISIBLE);
							}
							listView_1 = (MyListView_1) findViewById(R.id.my_lv_1);
							listView_1.setAdapter(new Mylv_1Ada(HouseDetail.this,listInfo_1));
							// Every row opens the same floor-plan screen for the project; the
							// tapped position is not passed on.
							listView_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									Intent intent = new Intent(HouseDetail.this,House_type.class);
									intent.putExtra("loupanid", getIntent().getStringExtra("loupanid"));
									startActivity(intent);
								}
							});
							// Shows the count in brackets, for example 5 plans give "(5个户型)".
							tv_hxtj_number.setText("("+String.valueOf(result.data.huxing.size())+"个户型"+")");
							// The "more" bar appears only with four or more plans; three or fewer
							// hide it.
							if (listInfo_1.size() <= 3) {
								ll_more.setVisibility(View.GONE);
							}else{
								ll_more.setVisibility(View.VISIBLE);
							}
							tv_down.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Expanding builds a fresh adapter with setMax set to the full
									// row count, then swaps the down label and arrow for the up
									// ones.
									Mylv_1Ada adapter = new Mylv_1Ada(HouseDetail.this,listInfo_1);
									adapter.setMax(listInfo_1.size());
									listView_1.setAdapter(adapter);
									tv_up.setVisibility(View.VISIBLE);
									tv_down.setVisibility(View.GONE);
									iv_redarrow2.setVisibility(View.VISIBLE);
									iv_redarrow1.setVisibility(View.GONE);
									adapter.notifyDataSetChanged();
								}
							});
							tv_up.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Collapsing builds an adapter without setMax, so it returns
									// to the adapter's default limit, and restores the down label
									// and arrow.
									Mylv_1Ada adapter = new Mylv_1Ada(HouseDetail.this,listInfo_1);
									listView_1.setAdapter(adapter);
									tv_up.setVisibility(View.GONE);
									tv_down.setVisibility(View.VISIBLE);
									iv_redarrow2.setVisibility(View.GONE);
									iv_redarrow1.setVisibility(View.VISIBLE);
									adapter.notifyDataSetChanged();
								}
							});
							//动态
							for (int i = 0; i < result.data.dongtai.size(); i++) {
								// Each news row holds loupaninfo_id, title and obtime in that
								// order.
								List<String> list = new ArrayList<String>();
								list.add(result.data.dongtai.get(i).loupaninfo_id);
								list.add(result.data.dongtai.get(i).title);
								list.add(result.data.dongtai.get(i).obtime);
								listInfo_2.add(list);
							}
							if (listInfo_2.size() == 0) {
								tv_Nothing2.setVisibility(View.VISIBLE);
							}
							listView_2 = (MyListView_2) findViewById(R.id.my_lv_2);
							listView_2.setAdapter(new Mylv_2Ada(HouseDetail.this,listInfo_2));
							listView_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// Unlike the floor-plan list, the tapped position is passed
									// along with the project id.
									Intent intent = new Intent(HouseDetail.this,ConsultDetail.class);
									intent.putExtra("loupanid", getIntent().getStringExtra("loupanid"));
									intent.putExtra("position", position);
									startActivity(intent);
								}
							});
						} else {
							DialogFactory.showErr(HouseDetail.this, result.message);
						}
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
