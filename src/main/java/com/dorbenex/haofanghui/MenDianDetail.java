/*
 * Shows one account's customers. onCreate starts a request with the saved token and the "jj_id"
 * extra, and its result fills the header, a call button and a list of customers. Tapping
 * tv_jiebang sends a second request with the same "jj_id" value. On code "200", that request shows
 * a prompt whose confirm button opens MyStore_One and finishes this screen. Both tasks show a
 * loading dialog before the request and dismiss it afterward. A null result gives a timeout toast,
 * and other codes show result.message.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.adapter.MyStorelvDt_Ada;
import com.dorbenex.haofanghui.beans.Msg_JieChu;
import com.dorbenex.haofanghui.beans.My_Store_Dt;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.AsyncImageLoader;
import org.taptwo.android.widget.ImageCallback;

/**
 * 门店详情
 */
public class MenDianDetail extends Activity {

	/**
	 * Same preferences file name as Login, where the token read by both requests is saved.
	 */
	public String MyPref = "MyPref";
	public ImageView iv_back,iv_pic,iv_phone;
	public TextView tv_title,tv_username,tv_tj,tv_cj,tv_jiebang;
	public ListView listView;
	/**
	 * Each inner list holds five strings in this order: username, mobile, ktitle, addtime, flags.
	 * The detail request fills it once per onCreate, and MyStorelvDt_Ada receives it.
	 */
	public List<List<String>> lists = new ArrayList<List<String>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_men_dian_detail);
		initView();
		initListener();
		// initView runs first so the views are already found when the task's onPostExecute fills
		// them.
		initData();
	}

	private void initView(){
		iv_back = (ImageView)findViewById(R.id.iv_back);
		iv_pic = (ImageView)findViewById(R.id.iv_pic);
		tv_jiebang = (TextView)findViewById(R.id.tv_jiebang);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_username = (TextView)findViewById(R.id.tv_username);
		tv_tj = (TextView)findViewById(R.id.tv_tj);
		tv_cj = (TextView)findViewById(R.id.tv_cj);
		// The call button is bound to the iv_khphone id, and it only gets a click listener after a
		// successful detail response.
		iv_phone = (ImageView)findViewById(R.id.iv_khphone);
		listView = (ListView)findViewById(R.id.lv_mystore_detail);
	}
	
	private void initListener(){
		iv_back.setOnClickListener(onclick);
		tv_jiebang.setOnClickListener(onclick);
	}
	
	
	private void initData(){
		My_Store_DtReq my_Store_DtReq = new My_Store_DtReq();
		my_Store_DtReq.execute();
	}
	
	View.OnClickListener onclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v == iv_back) {
				finish();
			}
			if (v == tv_jiebang) {
				My_Store_JcReq my_Store_JcReq = new My_Store_JcReq();
				my_Store_JcReq.execute();
			}
			
		}
	};
	
	/**
	 * Loads the header info and customer list. The "jj_id" extra is sent as the store id here and
	 * as the linkman id in My_Store_JcReq.
	 */
	class My_Store_DtReq extends AsyncTask<String, String, My_Store_Dt> {

		private Dialog dialog;

		@Override
		protected My_Store_Dt doInBackground(String... params) {

			My_Store_Dt my_Store_Dt = null;
			try {
				String urlStr = "https://www.estate-app.example/app/customer/index_customer?ver=1.2.0";
				String token = getSharedPreferences(MyPref, Activity.MODE_PRIVATE).getString("token", "");
				String store_id = getIntent().getStringExtra("jj_id");
				my_Store_Dt = MyHttpRequest.GetReturnMsg_Mystore_Dt(
						urlStr,token,store_id);
			} catch (Exception e) {
			}
			// Null when the request throws, which onPostExecute reports as a timeout.
			return my_Store_Dt;
		}

		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(final My_Store_Dt result) {
			try {
				dialog.dismiss();
				if (result == null) {
					Toast.makeText(MenDianDetail.this, "网络连接超时", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (result.code.equals("200")) {
						AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
						// Loads the "picurl1" extra into iv_pic. A non-null return is applied at
						// once below, and otherwise the callback sets the drawable on the view
						// passed in.
						Drawable cachedImage = asyncImageLoader.loadDrawable(getIntent().getStringExtra("picurl1"),iv_pic, new ImageCallback() {
				            public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
				            	imageView.setImageDrawable(imageDrawable);
				            }
				        }); 
						if(cachedImage != null){//有缓存
							iv_pic.setImageDrawable(cachedImage);
						}
						// The title comes from the "username" extra, while tv_username shows the
						// username from the response.
						tv_title.setText(getIntent().getStringExtra("username")+"的客户");
						tv_username.setText(result.data.info.username);
						tv_tj.setText("推荐:"+result.data.info.kehu);
						tv_cj.setText("成交:"+result.data.info.chengjiao+"组");
						// The listener captures the final result, so a tap later dials
						// result.data.info.mobile through CallPhone.
						iv_phone.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent=new Intent(MenDianDetail.this,CallPhone.class);
								intent.putExtra("phonenumber", result.data.info.mobile);
								startActivity(intent);
							}
						});
						// Copies each customer into a five-string row in the order the adapter is
						// given, so an empty customer list yields an empty ListView.
						for (int i = 0; i < result.data.kehu.size(); i++) {
							List<String> list = new ArrayList<String>();
							list.add(result.data.kehu.get(i).username);
							list.add(result.data.kehu.get(i).mobile);
							list.add(result.data.kehu.get(i).ktitle);
							list.add(result.data.kehu.get(i).addtime);
							list.add(result.data.kehu.get(i).flags);
							lists.add(list);
						}
						MyStorelvDt_Ada adapter = new MyStorelvDt_Ada(
								MenDianDetail.this, lists);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						
					} else {
						// Non-200 answers here use result.message, unlike Login, which reads
						// data.message.
						DialogFactory.showTiShi(MenDianDetail.this, result.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				dialog = DialogFactory.createLoadingDialog(MenDianDetail.this,
						"正在请求数据...");
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialogInterface) {
						dialog.dismiss();
					}

				});
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sends the tv_jiebang request. Each click creates a new task, since one AsyncTask instance
	 * can run only once.
	 */
	class My_Store_JcReq extends AsyncTask<String, String, Msg_JieChu> {

		private Dialog dialog;

		@Override
		protected Msg_JieChu doInBackground(String... params) {

			Msg_JieChu msg_JieChu = null;
			try {
				String urlStr = "https://www.estate-app.example/app/mendian/zhanghu_jiebang?ver=1.2.0";
				String token = getSharedPreferences(MyPref, Activity.MODE_PRIVATE).getString("token", "");
				String linkman_id = getIntent().getStringExtra("jj_id");
				msg_JieChu = MyHttpRequest.GetReturnMsg_Mystore_Jc(
						urlStr,token,linkman_id);
			} catch (Exception e) {
			}
			return msg_JieChu;
		}

		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(final Msg_JieChu result) {
			try {
				// Dismisses the loading dialog before any outcome is shown.
				dialog.dismiss();
				if (result == null) {
					Toast.makeText(MenDianDetail.this, "网络连接超时", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (result.code.equals("200")) {
						// This local dialog shadows the loading-dialog field, which was already
						// dismissed above.
						final Dialog dialog = new Dialog(MenDianDetail.this,
								R.style.Translucent);
						View view = LayoutInflater.from(MenDianDetail.this).inflate(
								R.layout.prompt_dialog, null);
						TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
						TextView tv_message = (TextView) view
								.findViewById(R.id.tv_message);

						tv_sure.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								Intent intent = new Intent(MenDianDetail.this,MyStore_One.class);
								startActivity(intent);
								// Finishing here keeps Back on MyStore_One from returning to this
								// screen.
								finish();//销毁本身
							}
						});

						tv_message.setText(result.message);

						dialog.setContentView(view);
						Window window = dialog.getWindow();
						WindowManager.LayoutParams wl = window.getAttributes();
						wl.alpha = 0.9f; // 设置透明度
						window.setAttributes(wl);
						dialog.show();
					} else {
						DialogFactory.showTiShi(MenDianDetail.this, result.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				dialog = DialogFactory.createLoadingDialog(MenDianDetail.this,
						"正在请求数据...");
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialogInterface) {
						dialog.dismiss();
					}

				});
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Inflates the men_dian_detail menu and returns true so it is displayed.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.men_dian_detail, menu);
		return true;
	}

}
