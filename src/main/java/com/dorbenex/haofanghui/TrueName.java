/*
 * Lets the user submit a real-name verification (name, ID-card number and one photo) or, when the
 * launching Intent's "isok" extra is not "0", view the submission already on record. The photo
 * comes from the camera or the gallery and is always stored at a fixed per-slot path under
 * Photoclass.getPhotoPath(). That path is shared through curimgpath and uri between the click
 * handler, onActivityResult and setImgview. Submitting runs uploadFile on a plain thread that
 * posts a hand-built multipart body and shows the reply in a dialog leading back to TabMain.
 * Viewing runs TrueName_Req, which fetches the stored record and fills the form.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbenex.haofanghui.beans.Msg_TrueName;
import com.dorbenex.haofanghui.beans.Msg_TrueName_Get;
import com.dorbenex.haofanghui.util.ChoicePhotoDialog;
import com.dorbenex.haofanghui.util.CommonMethod;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.dorbenex.haofanghui.util.Photoclass;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.taptwo.android.widget.AsyncImageLoader;
import org.taptwo.android.widget.ImageCallback;

public class TrueName extends Activity{

	public ImageView iv_back,imgcontainer;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; code 2 there
	 * is a separate result carrying a "path" extra.
	 */
	public static final int TAKEPHOTO = 1,CHECKPHOTO=9;
	public LinearLayout ll_layout;
	public TextView tv_commit;
	public EditText et_writename,et_cardnumber;
	public String MyPref="MyPref";
	/**
	 * Static, so the list outlives this activity and is shared by every instance; onActivityResult
	 * adds and removes entries.
	 */
	public static List<String> choiceImages=new ArrayList<String>();//选择的图片路径save
	public String curimgpath;//当前操作的图片路径
	public ImageView curentimgview;//当前操作的imgview
	/**
	 * Grows by one each time setImgview runs, so re-picking the same slot stores the same path
	 * again; the upload later sends only the last entry whose file still exists.
	 */
	private List<String> imgpaths=new ArrayList<String>();//要上传的图片路径集合
	/**
	 * Read by index alongside imgpaths in updateImgs and by position in getImgname; initLisener
	 * puts imgcontainer at index 0.
	 */
	private List<ImageView> lsimg=new ArrayList<ImageView>();//要显示的图片集合
	public Uri uri;
	public Gson gson=new Gson();
	public Msg_TrueName msg_TrueName;
	private AsyncImageLoader asynImgloder = new AsyncImageLoader();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_true_name);
		initView();
		initLisener();
		initData();
	}
	private void initView(){
		iv_back=(ImageView) findViewById(R.id.iv_back);
		tv_commit=(TextView) findViewById(R.id.tv_commit);
		et_writename=(EditText) findViewById(R.id.et_writename);
		et_cardnumber=(EditText) findViewById(R.id.et_cardnumber);
		imgcontainer=(ImageView) findViewById(R.id.imgcontainer);
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
	}
	private void initData(){
		// Requires the launching Intent to carry "isok". Any value other than "0" means a record
		// already exists, so the commit button is hidden and the stored data is loaded instead.
		if (!getIntent().getStringExtra("isok").equals("0")) {
			tv_commit.setVisibility(View.GONE);
			TrueName_Req trueName_Req=new TrueName_Req();
			trueName_Req.execute();
		}
	} 
	private void initLisener(){
		iv_back.setOnClickListener(onclick);
		tv_commit.setOnClickListener(onclick);
		lsimg.add(imgcontainer);
		imgcontainer.setOnClickListener(onclick);	
		ll_layout.setOnClickListener(onclick);	
	}
	View.OnClickListener onclick= new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			// These checks are independent ifs, so a click is tested against every view; only the
			// last pair is chained with else.
			if( v == iv_back ){
				finish();
			}
			if( v == ll_layout ){
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			if( v == imgcontainer ){
				// 进入相机或相册
				curentimgview =(ImageView) v;
				final ChoicePhotoDialog cpd = new ChoicePhotoDialog(TrueName.this);
				cpd.setPositiveButton(new View.OnClickListener() { // 相册

					@Override
					public void onClick(View myview) {
						// The target path is fixed before picking. onActivityResult copies the
						// chosen gallery file there, so the preview and upload always use the
						// app's own copy.
						curimgpath=Photoclass.getPhotoPath()+File.separator
								+getImgname(v);
						uri = Uri.fromFile(new File(curimgpath));
						Intent intent = new Intent();
						intent.setType("image/*");//选择图片
						intent.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(intent, CHECKPHOTO);
						cpd.dismiss();
					}
				});
				cpd.setNegativeButton(new View.OnClickListener() { // 相机

					@Override
					public void onClick(View myview) {
						// The camera writes straight to curimgpath, so TAKEPHOTO only needs
						// setImgview afterwards, with no copy step.
						cpd.dismiss();
						curimgpath=Photoclass.getPhotoPath()+File.separator
								+getImgname(v);
						uri = Uri.fromFile(new File(curimgpath));
						CommonMethod.cameraMethod(TrueName.this, TAKEPHOTO,curimgpath);
					}
				});
				cpd.show();
			}else if( v == tv_commit ){
				//提交认证
				if (et_writename.getText().toString().equals("")) {
					DialogFactory.showTiShi(TrueName.this,"信息不完善！");
				}else if (et_cardnumber.getText().toString().equals("")) {
					DialogFactory.showTiShi(TrueName.this,"信息不完善！");
				}else {
					// The network call is not allowed on the UI thread, so it runs here.
					new Thread(){
						public void run() {
							//提交实名认证接口
							String uploadUrl="https://app-server.example/app/zhanghu/zhanghu_renzheng?ver=1.2.0";//图片上传得接口
							SharedPreferences pref =getSharedPreferences(MyPref, MODE_PRIVATE);
							String token=pref.getString("token", "");
							String newName = null;
							// Keeps the last path whose file still exists. If none exists, newName
							// stays null and uploadFile sends the form fields without a file part.
							for (String str : imgpaths) {
								if (CommonMethod.isFileExist(str)) {
									newName=str;
								}
							}
							Map<String, String> params = new HashMap<String, String>();
							params.put("username",et_writename.getText().toString());
							params.put("cardno", et_cardnumber.getText().toString());
							// uploadFile ends by building a Dialog on this thread, which needs a
							// Looper. Looper.loop then keeps the thread alive to dispatch that
							// dialog's events.
							Looper.prepare(); 
							uploadFile(params,newName, uploadUrl,token);
							Looper.loop(); 
						};
					}.start();
				}
			}
		}
	};
	/**
	 * android上传文件到服务器
	 * 
	 * @param params
	 *            表单参数
	 * @param srcPath 要上传的文件路径
	 * @param uploadUrl 上传位置
	 * @param token 登录令牌
	 */
	public String uploadFile(Map<String, String> params, String srcPath, String uploadUrl,String token) {
		String result = null;
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "******";
		String CHARSET="UTF-8";
		try {
			// uploadUrl already has a "?ver=" query, so the token is appended with "&".
			URL url = new URL(uploadUrl+"&"+"token="+token);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			/* 允许Input、Output，不使用Cache */
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			/* 设置传送的method=POST */
			con.setRequestMethod("POST");
			/* setRequestProperty */
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type", "multipart/form-data;"
					+ "boundary=" + boundary);
			// 传递参数
			StringBuilder sb = new StringBuilder();
			// Each form field becomes its own part, opened by "--******" and a blank line that
			// separates headers from the value.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append(twoHyphens);
				sb.append(boundary);
				sb.append(end);
				sb.append("Content-Disposition: form-data; name=\""+ entry.getKey() + "\""+ end);
				sb.append("Content-Type: text/plain; charset=" + CHARSET + end);
				sb.append("Content-Transfer-Encoding: 8bit"+ end);
				sb.append(end);
				sb.append(entry.getValue());
				sb.append(end);
			}
			DataOutputStream dos = new DataOutputStream(con.getOutputStream());
			dos.writeBytes(twoHyphens + boundary + end);
			dos.write(sb.toString().getBytes());
			// The file part is named "imgFile" and uses only the text after the last "/" as its
			// filename, e.g. ".../img1.jpg" gives "img1.jpg". It streams in 8 KB chunks and is
			// followed by the closing "--******--" line.
			if(srcPath!=null){
			/* 取得文件的FileInputStream */
			dos.writeBytes(twoHyphens + boundary + end);
			dos.writeBytes("Content-Disposition: form-data; name=\"imgFile\"; filename=\""+ srcPath.substring(srcPath.lastIndexOf("/") + 1) + "\"" + end);
			dos.writeBytes(end);
			FileInputStream fis = new FileInputStream(srcPath);
			byte[] buffer = new byte[8192]; // 8k
			int count = 0;
			/* 从文件读取数据至缓冲区 */
			while ((count = fis.read(buffer)) != -1) {
				/* 将资料写入DataOutputStream中 */
				dos.write(buffer, 0, count);	
			}
			dos.writeBytes(end);
			dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
			fis.close();
			}
			dos.flush();
			/*
			 * 取得Response内容
			 */
			int res =con.getResponseCode();
			if (res == HttpURLConnection.HTTP_OK) {
			InputStream is = con.getInputStream(); // 获得返回的输入流  
			InputStreamReader isr = new InputStreamReader(is, "utf-8");  
			BufferedReader br = new BufferedReader(isr); 
			// Only the first line of the body is read and parsed as JSON, so the reply is expected
			// on a single line.
			result = br.readLine();
			msg_TrueName=gson.fromJson(result, Msg_TrueName.class);
			is.close();  
			}else{
				// A non-200 reply builds a local message that carries the status code, e.g. a 500
				// yields the error text ending in 500, so the dialog below always has something to
				// show.
				msg_TrueName=new Msg_TrueName();
				msg_TrueName.message="访问网络错误，错误代码："+res;
			}
			/* 关闭DataOutputStream */
			dos.close();
			// This runs on the upload thread, which is why that thread prepared a Looper.
			showTiShi_1(TrueName.this,msg_TrueName.message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns the raw first response line. It is null if the status was not 200 or any step
		// threw.
		return result;
	}
	/**
	 * Shows msg in a 90%-opaque dialog. Its confirm button always navigates to TabMain with "coke"
	 * set to "4", whether the upload succeeded or not.
	 */
	public void showTiShi_1(Context context, String msg) {
		final Dialog dialog =new Dialog(context, R.style.Translucent);
		View layout= LayoutInflater.from(context).inflate(R.layout.prompt_dialog, null);
		TextView tv_sure=(TextView) layout.findViewById(R.id.tv_sure);
		TextView tv_message=(TextView) layout.findViewById(R.id.tv_message);
		tv_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent =new Intent(TrueName.this,TabMain.class);
				intent.putExtra("coke", "4");
				startActivity(intent);
			}
		});
		tv_message.setText(msg);
		dialog.setContentView(layout);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha=0.9f;
		window.setAttributes(lp);
		dialog.show();
	}
	/**
	 * Finds v's 1-based position in lsimg (the last match wins) and maps positions 1 to 10 to
	 * "img1.jpg" to "img10.jpg". imgcontainer is at position 1, so it gets "img1.jpg". A view not
	 * in the list gets an empty name.
	 */
	private String getImgname(View v){
		int k=0;     
		String imgname="";
		for (int i = 1; i <= lsimg.size(); i++) {
			if (lsimg.get(i-1)==v) {
				k=i;
			}
		}
		switch (k) {
		case 1:
			imgname="img1.jpg";
			break;
		case 2:
			imgname="img2.jpg";
			break;	
		case 3:
			imgname="img3.jpg";
			break;
		case 4:
			imgname="img4.jpg";
			break;
		case 5:
			imgname="img5.jpg";
			break;
		case 6:
			imgname="img6.jpg";
			break;
		case 7:
			imgname="img7.jpg";
			break;
		case 8:
			imgname="img8.jpg";
			break;
		case 9:
			imgname="img9.jpg";
			break;	
		case 10:
			imgname="img10.jpg";
			break;	
		default:
			break;
		}
		return imgname;
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path;
		Uri uri2;
		switch (requestCode) {
		case TAKEPHOTO:
			setImgview();  
			break;
		case CHECKPHOTO: 
			try{
				uri2=data.getData();
				// A Uri whose path already contains ".jpg" is used as a file path. Otherwise the
				// real path is looked up in the MediaStore DATA column.
				if(uri2.getPath().contains(".jpg")){
					path=uri2.getPath();
				}else{
					String[] filePathColumn = { MediaStore.Images.Media.DATA }; 
					Cursor cursor = getContentResolver().query(uri2, filePathColumn, null, null, null); 
					cursor.moveToFirst(); 
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]); 
					path = cursor.getString(columnIndex); 
					cursor.close(); 
				}
				File oldfile=new File(path);
				File newfile=new File(curimgpath);
				// The picked image is copied over curimgpath, so the gallery original is left
				// untouched.
				fileChannelCopy(oldfile,newfile);
				choiceImages.add(curimgpath);
				setImgview();
			}catch(Exception e){
				e.printStackTrace();
				DialogFactory.showTiShi(TrueName.this,"未获取照片");
			}
			break; 	
		
		// Removes the returned path from choiceImages and from the shown images. With no break it
		// falls into default, which does nothing.
		case 2:
			String imgpath=data.getStringExtra("path");
			if (choiceImages.contains(imgpath)) {
				choiceImages.remove(imgpath);
			}
			updateImgs(imgpath);
		default:
			break;
		}
	}
	private void setImgview(){
		// Records the path for upload before decoding, so a failed preview still leaves the file
		// queued.
		imgpaths.add(curimgpath);
		//显示图片
		try {
			FileInputStream fins = new FileInputStream(uri.getPath());
			BitmapFactory.Options option = new BitmapFactory.Options();
			// A sample size of 4 decodes at a quarter of the width and height, e.g. 4000x3000
			// becomes 1000x750, one sixteenth of the pixels.
			option.inSampleSize = 4;
			Bitmap bm = BitmapFactory.decodeStream(new BufferedInputStream(fins), null, option);
			curentimgview.setImageBitmap(bm);
			CommonMethod.compressImg(curimgpath, 10);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void fileChannelCopy(File s, File t) {  
	    FileInputStream fi = null;  
	    FileOutputStream fo = null;  
	    FileChannel in = null;  
	    FileChannel out = null;
	    try {  
	        fi = new FileInputStream(s);  
	        fo = new FileOutputStream(t);  
	        in = fi.getChannel();//得到对应的文件通道  
	        out = fo.getChannel();//得到对应的文件通道  
	        // Copies the whole source, from offset 0 to its size, in one channel transfer. An
	        // IOException is only printed, so the caller cannot tell whether the copy failed.
	        in.transferTo(0, in.size(), out);//连接两个通道，并且从in通道读取，然后写入out通道  
	    } catch (IOException e) {  
	        e.printStackTrace();  
	    } finally {  
	        try {  
	            fi.close();  
	            in.close();  
	            fo.close();  
	            out.close();  
	        } catch (IOException e) {  
	            e.printStackTrace();  
	        }  
	    }  
	}
	/**
	 * Uses the same index i for imgpaths and lsimg, so the two lists must stay aligned position
	 * for position.
	 */
	private void updateImgs(String path){
		for (int i = 0; i < imgpaths.size(); i++) {
			if (imgpaths.get(i).equals(path)) {
				((ViewManager) imgcontainer).removeView(lsimg.get(i));
				lsimg.remove(i);
				imgpaths.remove(i);
			}
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.true_name, menu);
		return true;
	}
	/**
	 * Fetches the existing verification record with the stored token and fills the form. Its
	 * loading dialog is created in onPreExecute and dismissed first in onPostExecute.
	 */
	class TrueName_Req extends AsyncTask<String, String, Msg_TrueName_Get> {
		private Dialog dialog;
		@Override
		protected Msg_TrueName_Get doInBackground(String... params) {
			Msg_TrueName_Get msg_TrueName= null;
			try {
				String url="https://app-server.example/app/zhanghu/zhanghu_renzhenginfo?ver=1.2.0";//获取实名认证接口
				SharedPreferences pref =getSharedPreferences(MyPref, MODE_PRIVATE);
				String token=pref.getString("token", "");
				// Any exception here is swallowed, leaving null, which onPostExecute reports as a
				// network timeout.
				msg_TrueName=MyHttpRequest.GetReturnMsg_TrueName(url,token);
			} catch (Exception e) {
			}
			return msg_TrueName;
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		@Override
		protected void onPostExecute(Msg_TrueName_Get result) {
			try {
				dialog.dismiss();
				if(result==null){
					Toast.makeText(TrueName.this, "网络连接超时", Toast.LENGTH_SHORT).show();
					return;
				}
				// Code 200 means success: name, card number and the stored card picture fill the
				// form. Any other code shows the server's message as an error.
				if(result.code==200){
					et_writename.setText(result.data.username);
					et_cardnumber.setText(result.data.cardno);
					// Both the drawable returned here and the one handed to the callback are set
					// on imgcontainer.
					Drawable drawable = asynImgloder.loadDrawable(result.data.cardpic, imgcontainer, new ImageCallback() {
						
						@Override
						public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
							imageView.setImageDrawable(imageDrawable);
						}
					});
					imgcontainer.setImageDrawable(drawable);
				}else {
					DialogFactory.showErr(TrueName.this,result.message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		@Override
			protected void onPreExecute() {
				try {
				// Built before doInBackground starts, so dialog is non-null by the time
				// onPostExecute dismisses it.
				dialog=DialogFactory.createLoadingDialog(TrueName.this, "正在请求数据...");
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
