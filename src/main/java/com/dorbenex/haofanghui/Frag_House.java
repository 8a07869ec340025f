/*
 * Shows a home list of property projects with a rotating image banner in the list header, loaded
 * page by page from the server through Frag_lbReq. initData fetches page 1 when the view is
 * created, pull-to-refresh fetches page 1 again, and reaching the last row fetches the next page.
 * On code 200 each reply appends rows to listLouPan, rebuilds listMap for the banner and updates
 * the footer. curentPage, selecPotion and isFirst are shared between the listeners and the task,
 * and onPostExecute reads curentPage rather than the page it was given. Scrolling fades the title
 * bar in as the banner header leaves the screen.
 */
package com.dorbenex.haofanghui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorbenex.haofanghui.adapter.FrghouselvAda;
import com.dorbenex.haofanghui.beans.Msg_LieBiao;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ImageAdapter;
import org.taptwo.android.widget.ViewFlow;

@SuppressLint("HandlerLeak")
public class Frag_House extends Fragment implements AbsListView.OnScrollListener{
	public String MyPref="MyPref";
	public Gson gson=new Gson();
	public static final int HOUSE=1;
	public View converView;
	private ViewFlow viewFlow;
	private ImageAdapter  imageAdapter;
	private FrghouselvAda lvAdapter;
	/**
	 * Banner entries: each inner list holds the picture URL at index 0 and loupaninfo_id at index
	 * 1.
	 */
	private List<List<String>> listMap=new ArrayList<List<String>>();
	private PullToRefreshListView mPullRefreshListView;
	private View headerView;//头部flowView
	private View footerView;//尾部
	private RelativeLayout title;
	private ListView listView;
	public ProgressBar loadingBar;
	public TextView tv_more;//加载更多数据
	/**
	 * Page last requested: it starts at 1, is reset to 1 by initData and refresh, and is raised by
	 * one at the last row; onPostExecute compares it with total_page.
	 */
	private int curentPage=1;
	/**
	 * First visible position saved when a next-page load starts, and restored once rows arrive.
	 */
	private int selecPotion=0;
	/**
	 * Rows shared with lvAdapter: each inner list holds ten strings in the order picurl1, ktitle,
	 * jiage, commission, kehu, area, loupanid, addtime, iselite, loupanid, so indexes 6 and 9 both
	 * carry the id.
	 */
	private List<List<String>> listLouPan=new ArrayList<List<String>>();
	public RelativeLayout rl_search;
	public ImageView iv_search;
	private int headerHeight;
	public TextView tv_search;
	public ArrayList<?> list;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		converView=inflater.inflate(R.layout.frag_house, container,false);
		initView();
		initListener();
		initData();
		return converView;
	}
	private void initView() {
		rl_search=(RelativeLayout) converView.findViewById(R.id.rl_search);
		title = (RelativeLayout) converView.findViewById(R.id.house_rl_top);
		// The title bar starts fully transparent; onScroll raises its alpha as the header scrolls
		// away.
		title.getBackground().setAlpha(0);
		tv_search=(TextView) converView.findViewById(R.id.tv_house_search);
		iv_search=(ImageView) converView.findViewById(R.id.iv_house_circle);
		mPullRefreshListView=(PullToRefreshListView) converView.findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setOnScrollListener(this);
		listView=mPullRefreshListView.getRefreshableView();
		listView.setDivider(null);
		headerView =getActivity().getLayoutInflater().inflate(R.layout.frghouselv_header, null);
		listView.addHeaderView(headerView, null, false);
		
		footerView=getActivity().getLayoutInflater().inflate(R.layout.frghouselv_footer, null);
		tv_more=(TextView) footerView.findViewById(R.id.tv_more);
		loadingBar=(ProgressBar) footerView.findViewById(R.id.pb_progressBar);
		// The footer stays hidden until a reply decides whether to show the loading or end text.
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView, null, false);
		
		listView.setOnItemClickListener(onlvitemclk);
		lvAdapter=new FrghouselvAda(getActivity(),listLouPan);
		listView.setAdapter(lvAdapter);
	}
	private void initListener() {
		tv_search.setOnClickListener(onclick);
		iv_search.setOnClickListener(onclick);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
			//下拉刷新
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity()
						.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						"最后更新：" + label);
				View headview = mPullRefreshListView.getChildAt(0);
				if (headview != null) {
					int top = headerView.getScrollBarFadeDuration();
					if (top > 0) {
						rl_search.setVisibility(View.GONE);
					}
					if (top == 0) {
						rl_search.setVisibility(View.VISIBLE);
					}
					
				}
				
				// The old rows stay until page 1 arrives; onPostExecute then replaces them.
				Frag_lbReq requst = new Frag_lbReq();
				curentPage = 1;
				requst.execute(String.valueOf(curentPage));
				
			}
			});
		
		//设置滑动到底部自动刷新
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener(){

			//上拉加载时的操作
			@Override
			public void onLastItemVisible() {
				// This runs on the UI thread, so selecPotion is saved before onPostExecute, which
				// also runs there, can read it.
				Frag_lbReq requst=new Frag_lbReq();
				curentPage++;
				requst.execute(String.valueOf(curentPage));
			//记录刷新之前listview的位置	
				selecPotion=listView.getFirstVisiblePosition();
				
				
			}
			
		});
		
		
	}
	
	private void setViewFlow(){
		//viewflow的设置！！！
		FrameLayout flayout=(FrameLayout) headerView.findViewById(R.id.topflowcontain);
		// With no banner entries only the frame's visibility is set. Otherwise a new ImageAdapter
		// over listMap is built on each call, the side buffer is sized to the image count, and
		// auto play starts at the first image and advances every 3000 ms.
		if(listMap.size()==0){
			flayout.setVisibility(View.VISIBLE);
		}
		else{
			
			viewFlow = (ViewFlow) headerView.findViewById(R.id.viewflow);
			imageAdapter = new ImageAdapter(getActivity(), listMap, "");
			viewFlow.setAdapter(imageAdapter);
			viewFlow.setmSideBuffer(listMap.size()); // 实际图片张数

			CircleFlowIndicator indic = (CircleFlowIndicator) headerView.findViewById(R.id.viewflowindic);
			viewFlow.setFlowIndicator(indic);
			viewFlow.setTimeSpan(3000);
			viewFlow.setSelection(0); // 设置初始位置
			viewFlow.startAutoFlowTimer(); // 启动自动播放
		}
	}
	
	private  void initData() {
		listLouPan.clear();
		Frag_lbReq req=new Frag_lbReq();
		curentPage=1;
		req.execute(String.valueOf(curentPage));
	}
	View.OnClickListener onclick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v==tv_search){
				Intent intent=new Intent(getActivity(),Search.class);
				// Passes HOUSE (1) as the intent's flag bits.
				intent.setFlags(HOUSE);
				startActivity(intent);
			}
			if(v==iv_search){
				// Opens the area screen for a fixed city, 郑州 with id "1", the same city id the
				// list request sends.
				Intent intent=new Intent(getActivity(),Area.class);
				intent.putExtra("currentcity", "郑州");
				intent.putExtra("currentcity_id", "1");
				startActivity(intent);
			}
		}
	};
	
	AdapterView.OnItemClickListener onlvitemclk=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			Intent intent=new Intent(getActivity(),HouseDetail.class);
			// Subtracts two from the clicked position to index listLouPan, so position 2 opens the
			// first row; index 6 of a row is its loupanid.
			intent.putExtra("loupanid", listLouPan.get(position-2).get(6).toString());
			startActivity(intent);
		}
	};
	
	
	
	class Frag_lbReq extends AsyncTask<String, String, Msg_LieBiao>{

		private Dialog dialog;

		@Override
	    protected void onPreExecute(){
	    	try{
	    		// Only the first request shows the loading dialog; isFirst is cleared in
	    		// onPostExecute, so later refreshes and page loads show none.
	    		if(isFirst){
	    		dialog = DialogFactory.createLoadingDialog(getActivity(), "正在请求数据...");
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
					}
				});
				dialog.show();
	    		}
			
	    }catch (Exception e) {
			e.printStackTrace();
		}
	 }
		@Override
		protected Msg_LieBiao doInBackground(String... params) {
			Msg_LieBiao msg_lb=null;
			try{
				String Lb_url="https://www.house-app.example/app/house/index_loupan?ver=1.2.0&huandeng=1";
				// The token comes from the "MyPref" preferences, or "" if none is stored. The city
				// is fixed at 1, and the page is parsed from the single argument, so "3" gives 3.
				// Any failure is swallowed and returns null.
				String token=getActivity().getSharedPreferences(MyPref, Context.MODE_PRIVATE).getString("token", "");
				int city_id=1;
				int page=Integer.parseInt(params[0]);
				msg_lb=MyHttpRequest.GetReturnMsg_LB(Lb_url, token, city_id, page);
			}catch(Exception e){
				
			}
			return msg_lb;
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			
		}
		@Override
		protected void onPostExecute(Msg_LieBiao result) {
			try{
				// Clearing isFirst here means the first request's dialog is dismissed once, and no
				// later reply touches the dialog field.
				if(isFirst){
					isFirst=false;
					dialog.dismiss();
				}
				// This ends the pull-to-refresh indicator, whether the request succeeded or not.
				mPullRefreshListView.onRefreshComplete();
				if(result==null){
					Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_SHORT).show();
				}else {

					if(result.code.equals("200")){
						rl_search.setVisibility(View.VISIBLE);
						// Past the last page, for example curentPage 4 with total_page 3, the
						// footer first shows the loading text. After 3000 ms a Timer thread sends
						// message 1 to a Handler created on the UI thread, which hides the
						// progress bar and shows the no-more-data text.
						if(curentPage>result.data.total_page){
							footerView.setVisibility(View.VISIBLE);
							loadingBar.setVisibility(View.VISIBLE);
							tv_more.setText("正在加载更多数据...");
							Handler handler=new Handler(){
								@Override
								public void handleMessage(Message msg) {
									if(msg.what==1){
										loadingBar.setVisibility(View.GONE);
										tv_more.setText("没有更多数据");
									}
									super.handleMessage(msg);
								}
							};
							
							Timer timer=new Timer();
							TimerTask task=new TimerTask() {
								@Override
								public void run() {
									Message message=new Message();
									message.what=1;
									handler.sendMessage(message);
								}
							};
							timer.schedule(task, 3000);
						}else{
							// Otherwise a page of fewer than six rows hides the footer, and six or
							// more rows show the loading footer.
							if(result.data.loupan.size()<6){
								footerView.setVisibility(View.GONE);
							}
							else{
								footerView.setVisibility(View.VISIBLE);
								tv_more.setText("正在加载更多数据...");
								loadingBar.setVisibility(View.VISIBLE);
							}
						}
						
						// Page 1 (first load or pull-to-refresh) replaces the old rows.
						if(curentPage==1)
							listLouPan.clear();
						for(int i=0;i<result.data.loupan.size();i++){
							List<String> list=new ArrayList<String>();
							list.add(result.data.loupan.get(i).picurl1);
							list.add(result.data.loupan.get(i).ktitle);
							list.add(result.data.loupan.get(i).jiage);
							// Index 3 holds yongjin when info_flag.flag is "1", and yongjin2 for
							// any other value.
							if(result.data.info_flag.flag.equals("1"))
								list.add(result.data.loupan.get(i).yongjin);
							else
								list.add(result.data.loupan.get(i).yongjin2);
							list.add(result.data.loupan.get(i).kehu);
							list.add(result.data.loupan.get(i).area);
							list.add(result.data.loupan.get(i).loupanid);
							list.add(result.data.loupan.get(i).addtime);
							list.add(result.data.loupan.get(i).iselite);
							list.add(result.data.loupan.get(i).loupanid);
							listLouPan.add(list);
							
						}
						lvAdapter.notifyDataSetChanged();
						// Restores the position saved at the last-row trigger, so the list does
						// not jump back after rows are appended.
						listView.setSelection(selecPotion);
						
					
						// The banner list is rebuilt from huandeng on every successful reply,
						// later pages included.
						listMap.clear();
						for(int i=0;i<result.data.huandeng.size();i++)
						{
							List<String> il=new ArrayList<String>();
							il.add(result.data.huandeng.get(i).defaultpic);
							il.add(result.data.huandeng.get(i).loupaninfo_id);
							listMap.add(il);
						}
						setViewFlow();
						
						imageAdapter.notifyDataSetChanged();
						
						
					}
					else{
						// Any code other than 200 shows result.message and leaves the rows and the
						// footer unchanged.
						DialogFactory.showTiShi(getActivity(), result.message);
					}
					
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		
	}
	
	private boolean isFirst=true;
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		 // Fades the title in as the banner header (item 1) scrolls up. For a 400 px header
		 // scrolled by 100 px, f is 0.25 and alpha is 63. Once past item 1 the title is opaque,
		 // and at item 0 it is transparent.
		 if(firstVisibleItem==1){  
			 View viewHead = listView.getChildAt(0);  
			 if(viewHead!=null){  
				 int top = - viewHead.getTop();  
				 headerHeight = viewHead.getHeight();  
				 if(top<=headerHeight&&top>0){  
					 float f = ((float)top)/headerHeight ;  
					 title.getBackground().setAlpha((int) (f*255));  
					 title.invalidate();  
				 }  
			 }  
		 }else if(firstVisibleItem>1){  
			 title.getBackground().setAlpha(255);  
		 }else{  
			 title.getBackground().setAlpha(0);  
		 } 
	}
}
