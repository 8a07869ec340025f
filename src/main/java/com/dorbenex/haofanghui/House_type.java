/*
 * Shows a project's pictures in three tabs that share one grid. onCreate wires the tabs and starts
 * House_typeReq, which fetches pictures for the loupanid extra. On success it fills three lists of
 * [picurl, title] pairs and opens the first tab. showTab copies the chosen list into shown, the
 * only list PicAdapter reads, recolours the tabs and refreshes the grid. A tab tapped before the
 * reply arrives shows an empty grid, because its list is still empty.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.beans.Msg_House_Type;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import org.taptwo.android.widget.AsyncImageLoader;
import org.taptwo.android.widget.ImageCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 楼盘图片：户型图、规划图、效果图三个标签，每个标签是图片及其标题的网格
 */
public class House_type extends Activity implements View.OnClickListener {
	public ImageView iv_back;
	public TextView tv_ktitle, tv_hxtj, tv_guihua, tv_xiaoguo;
	public GridView gridview;
	/**
	 * Each entry is a two-element list, picture URL then title, added in House_typeReq's
	 * onPostExecute.
	 */
	public List<List<String>> huxing = new ArrayList<List<String>>();
	public List<List<String>> guihua = new ArrayList<List<String>>();
	public List<List<String>> xiaoguo = new ArrayList<List<String>>();
	/**
	 * showTab keeps this same list object and replaces its contents, so PicAdapter, which reads
	 * this field, sees the change after notifyDataSetChanged.
	 */
	public List<List<String>> shown = new ArrayList<List<String>>();
	public PicAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_house_type);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_ktitle = (TextView) findViewById(R.id.tv_ktitle);
		tv_hxtj = (TextView) findViewById(R.id.tv_hxtj);
		tv_guihua = (TextView) findViewById(R.id.tv_guihua);
		tv_xiaoguo = (TextView) findViewById(R.id.tv_xiaoguo);
		gridview = (GridView) findViewById(R.id.gridview);
		adapter = new PicAdapter();
		gridview.setAdapter(adapter);
		iv_back.setOnClickListener(this);
		tv_hxtj.setOnClickListener(this);
		tv_guihua.setOnClickListener(this);
		tv_xiaoguo.setOnClickListener(this);
		new House_typeReq().execute();
	}

	@Override
	public void onClick(View v) {
		if (v == iv_back) {
			finish();
		} else if (v == tv_hxtj) {
			showTab(tv_hxtj, huxing);
		} else if (v == tv_guihua) {
			showTab(tv_guihua, guihua);
		} else if (v == tv_xiaoguo) {
			showTab(tv_xiaoguo, xiaoguo);
		}
	}

	/**
	 * Highlights tab, greys the other two, then refills shown from pics. For example, tapping
	 * tv_guihua while guihua holds 5 pictures gives a grid of 5 cells.
	 */
	private void showTab(TextView tab, List<List<String>> pics) {
		for (TextView tv : new TextView[] { tv_hxtj, tv_guihua, tv_xiaoguo }) {
			tv.setTextColor(getResources().getColor(tv == tab ? R.color.button_tv_select : R.color.button_tv_unselect));
		}
		shown.clear();
		shown.addAll(pics);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Runs the picture request off the main thread, with a loading dialog shown from onPreExecute
	 * until onPostExecute.
	 */
	class House_typeReq extends AsyncTask<String, String, Msg_House_Type> {
		private Dialog dialog;

		@Override
		protected Msg_House_Type doInBackground(String... params) {
			Msg_House_Type c = null;
			// Any failure leaves c null, and onPostExecute reports null as a timeout.
			try {
				String url = "http://www.appserver.example/app/house/loupan_pic?ver=1.2.0";
				c = MyHttpRequest.GetReturnMsg_HTp(url, getIntent().getStringExtra("loupanid"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return c;
		}

		@Override
		protected void onPreExecute() {
			dialog = DialogFactory.createLoadingDialog(House_type.this, "正在请求数据...");
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}

		@Override
		protected void onPostExecute(Msg_House_Type result) {
			try {
				// The dialog is dismissed first, so it closes whichever branch follows.
				dialog.dismiss();
				if (result == null) {
					Toast.makeText(House_type.this, "网络连接超时", Toast.LENGTH_SHORT).show();
				} else if (result.code.equals("200")) {
					tv_ktitle.setText(result.data.info.ktitle);
					for (Msg_House_Type.DataInfo.HuXing p : result.data.huxing) {
						huxing.add(Arrays.asList(p.picurl, p.title));
					}
					for (Msg_House_Type.DataInfo.GuiHua p : result.data.guihua) {
						guihua.add(Arrays.asList(p.picurl, p.title));
					}
					for (Msg_House_Type.DataInfo.XiaoGuo p : result.data.xiaoguo) {
						xiaoguo.add(Arrays.asList(p.picurl, p.title));
					}
					// Opens the first tab only after all three lists are filled, which also
					// refreshes the grid.
					showTab(tv_hxtj, huxing);
				} else {
					DialogFactory.showErr(House_type.this, result.message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 一格：图片 [0 picurl] 与标题 [1 title] */
	class PicAdapter extends BaseAdapter {
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

		@Override
		public int getCount() {
			return shown.size();
		}

		@Override
		public Object getItem(int position) {
			return shown.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused as it is, and its text and image are reset below for the
			// current position.
			if (convertView == null) {
				convertView = LayoutInflater.from(House_type.this).inflate(R.layout.main_tab_item, null);
			}
			ImageView iv_myimage = (ImageView) convertView.findViewById(R.id.iv_myimage);
			((TextView) convertView.findViewById(R.id.tv_mytext)).setText(shown.get(position).get(1));
			// The returned drawable is set at once, and the callback sets the image again when the
			// loader delivers it.
			iv_myimage.setImageDrawable(asyncImageLoader.loadDrawable(shown.get(position).get(0), iv_myimage,
					new ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
							imageView.setImageDrawable(imageDrawable);
						}
					}));
			return convertView;
		}
	}
}
