/*
 * Displays a housing filter screen with three dropdown headers whose options come from one network
 * request. onCreate binds the views, then starts HouseChose_TopReq. Its onPostExecute fills
 * headers two and three with the first option titles, and only then attaches one shared click
 * listener to the back button and all three headers. Each header click rebuilds the shared
 * liststop from the matching result list and opens a popup over it. Picking a row writes that
 * row's title into the matching header, and any dismissal resets all three header backgrounds.
 */
package com.dorbenex.haofanghui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.adapter.TopSpinnerAda;
import com.dorbenex.haofanghui.beans.Msg_HouseChose;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

public class HouseChose extends Activity {
	
	/**
	 * Name of the private preferences file from which the background task reads the saved token.
	 */
	public String MyPref="MyPref";
	/**
	 * Shared row list reused by every popup: each header click clears and refills it, and the
	 * adapter is built on this same list object. Each row holds the option id as a string at index
	 * 0 and its title at index 1.
	 */
	public List<List<String>> liststop = new ArrayList<List<String>>();
	public ImageView iv_back;
	public TextView tv_title1;
	public TextView tv_title2;
	public TextView tv_title3;
	public RelativeLayout rl_sp1;
	public RelativeLayout rl_sp2;
	public RelativeLayout rl_sp3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_house_chose);
		initView();
		initData();
	}

	/**查找控件*/
       private void initView() {
		//返回键
		iv_back=(ImageView)findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tv_title1=(TextView)findViewById(R.id.tv_title1);
		// Header one starts from the caller's "title" extra rather than from the fetched data.
		tv_title1.setText(this.getIntent().getStringExtra("title"));
		
		tv_title2=(TextView)findViewById(R.id.tv_title2);
		
		tv_title3=(TextView)findViewById(R.id.tv_title3);
		
		rl_sp1=(RelativeLayout)findViewById(R.id.rl_sp1);
		
		rl_sp2=(RelativeLayout)findViewById(R.id.rl_sp2);
		
		rl_sp3=(RelativeLayout)findViewById(R.id.rl_sp3);
	}
	
	private void initData() {
		// Header clicks only start working after this task finishes with code "200"; until then
		// only the back listener set in initView is active.
		HouseChose_TopReq topReq = new HouseChose_TopReq();
		topReq.execute();
	}
	
	/**
	 * tag picks which header receives the chosen title: "1", "2" or "3"; any other value only
	 * dismisses the popup. Passing true as the focusable argument lets a back press close the
	 * window.
	 */
	private void showPopupWindow(String tag,final List<List<String>> liststop) {
		    View contentView = LayoutInflater.from(HouseChose.this).inflate(R.layout.topspinner, null);  
		    final PopupWindow popupWindow = new PopupWindow(contentView,  
		            LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true); 
		    ListView lvtop=(ListView)contentView.findViewById(R.id.lv_mytopmenue);
		    
		    //适配器设置、点击事件
			final TopSpinnerAda adapter = new TopSpinnerAda(HouseChose.this, liststop);
			lvtop.setAdapter(adapter);
			final String ftag=tag;
			lvtop.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int whichitem, long id) {
					// Column 1 of the row is the title, so row ["5","X"] writes "X" into the
					// header.
					if(ftag.equals("1")){
						tv_title1.setText(liststop.get(whichitem).get(1).toString());
					}
					if(ftag.equals("2")){
						tv_title2.setText(liststop.get(whichitem).get(1).toString());
					}
					if(ftag.equals("3")){
						tv_title3.setText(liststop.get(whichitem).get(1).toString());
					}
					popupWindow.dismiss();
					
				}
			});
			adapter.notifyDataSetChanged();
			
		    popupWindow.setTouchable(true);  

		    // On older Android versions a PopupWindow only closes on outside touches or back press
		    // when a background drawable is set.
		    popupWindow.setBackgroundDrawable(new BitmapDrawable());  
		    popupWindow.setFocusable(true); 
	        // 设置允许在外点击消失  
	        popupWindow.setOutsideTouchable(true);  
	        // 触摸弹窗内容时，弹窗消失  
	        contentView.setOnTouchListener(new OnTouchListener() {  
	            @SuppressLint("NewApi")
				@Override  
	            public boolean onTouch(View v, MotionEvent event) {  
	                if (popupWindow != null && popupWindow.isShowing()) {  
	                    popupWindow.dismiss();  
	                }  
	                // Returning false leaves the touch unconsumed, so the list can still receive
	                // it after the window is dismissed.
	                return false;  
	            }  
	        });  
	   
	        
	        //设置背景变化、
	        popupWindow.setOnDismissListener(new OnDismissListener() {
				
				@SuppressLint("NewApi")
				@Override
				public void onDismiss() {
					// Header clicks shade the tapped header grey; this restores all three headers
					// whichever one was opened, whether the popup closed by a pick, an outside tap
					// or a touch.
					rl_sp1.setBackgroundColor(Color.parseColor("#ffffff"));
					rl_sp2.setBackgroundColor(Color.parseColor("#ffffff"));
					rl_sp3.setBackgroundColor(Color.parseColor("#ffffff"));
				}
			});
	   
		     //在窗口的下方      
		    popupWindow.showAsDropDown(rl_sp1,0,1);    
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.house_chose, menu);
		return true;
	}
	
	//获取顶部菜单数据
		class HouseChose_TopReq extends AsyncTask<String, String, Msg_HouseChose>{
			private Dialog dialog;
			@Override
			protected Msg_HouseChose doInBackground(String... params) {
				Msg_HouseChose  msg = null;
				try {
					String MyUrl="https://www.host.example/app/house/loupan_search?ver=1.2.0";
					SharedPreferences preferences=getSharedPreferences(MyPref, Context.MODE_PRIVATE);
					String token=preferences.getString("token", "");
					// A missing or non-numeric "currentcity_id" throws here; the empty catch
					// swallows it, msg stays null, and onPostExecute shows the timeout toast.
					int city_id =Integer.parseInt(HouseChose.this.getIntent().getStringExtra("currentcity_id"));
					msg= MyHttpRequest.GetReturnMsg_HC_Top(MyUrl, token, city_id);
		
				} catch (Exception e) {
					
				}
				return msg;
			}
			
			@Override
			protected void onCancelled() {
				super.onCancelled();
			}

			@Override
			protected void onPostExecute(final Msg_HouseChose result) {
				try {
					// dialog was created in onPreExecute, which runs on the UI thread before this
					// method.
					dialog.dismiss();
					if (result==null) {
						Toast.makeText(HouseChose.this, "网络连接超时", Toast.LENGTH_SHORT).show();
					}else{
						// Any code other than "200" shows a notice dialog and leaves the headers
						// without click handlers.
						if (result.code.equals("200")) {
							// Reads element 0, so an empty hx or jg list throws; the catch below
							// then skips the listener setup.
							tv_title2.setText(result.data.hx.get(0).title);
							tv_title3.setText(result.data.jg.get(0).title);
							OnClickListener onclick=new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Replaces the earlier back listener with the same behaviour,
									// so one listener serves all four views.
									if(v==iv_back){
										finish();
									}
									if(v==rl_sp1){
										String tag="1";
										liststop.clear();
										rl_sp1.setBackgroundColor(Color.parseColor("#f2f2f2"));
										// Area rows are built as [area as string, title].
										for(int i=0;i<result.data.qy.size();i++){
											List<String> list=new ArrayList<String>();
											list.add(String.valueOf(result.data.qy.get(i).area));
											list.add(result.data.qy.get(i).title);
											liststop.add(list);
										}
										showPopupWindow(tag,liststop);
									}
									if(v==rl_sp2){
										String tag="2";
										liststop.clear();
										rl_sp2.setBackgroundColor(Color.parseColor("#f2f2f2"));
										for(int i=0;i<result.data.hx.size();i++){
											List<String> list=new ArrayList<String>();
											list.add(String.valueOf(result.data.hx.get(i).hx));
											list.add(result.data.hx.get(i).title);
											liststop.add(list);
										}
										showPopupWindow(tag,liststop);
									}
									if(v==rl_sp3){
										String tag="3";
										liststop.clear();
										rl_sp3.setBackgroundColor(Color.parseColor("#f2f2f2"));
										// Price rows carry two extra columns, jg1 and jg2 at
										// indices 2 and 3, which the popup's pick handler does not
										// read.
										for(int i=0;i<result.data.jg.size();i++){
											List<String> list=new ArrayList<String>();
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
							rl_sp1.setOnClickListener(onclick);
							rl_sp2.setOnClickListener(onclick);
							rl_sp3.setOnClickListener(onclick);
						}else{
							DialogFactory.showTiShi(HouseChose.this, "暂时没有客户");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onPreExecute() {
				try {
					dialog = DialogFactory.createLoadingDialog(HouseChose.this,
							"正在请求数据...");
					// Cancelling only closes the dialog; the task keeps running and onPostExecute
					// still runs.
					dialog.setOnCancelListener(new OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialogInterface) {
							dialogInterface.dismiss();

						}
					});
					dialog.show();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	
}
