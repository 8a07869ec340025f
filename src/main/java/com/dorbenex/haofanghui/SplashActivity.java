/*
 * Runs a version check against the server first and, from its result, forces an update, offers an
 * optional one, or goes on to the next screen. init() is the common way forward: it posts a
 * delayed message to mHandler, which opens Guide on a first run and otherwise calls goHome. goHome
 * picks Login or TabMain from the stored token and effecttime. The update dialogs start
 * DownLoadTask, which saves the APK under CommonMethod.getApkPath() and reports percent progress
 * to a DownLoadDialog. The file goes to the package installer only when its package name and
 * signatures match the installed app. downApkUrl, downLoadTask and downLoadingDialog carry state
 * from the check into the download.
 */
package com.dorbenex.haofanghui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.beans.Msg_CheckVersion;
import com.dorbenex.haofanghui.util.CommonMethod;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.dorbenex.haofanghui.util.DownLoadDialog;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class SplashActivity extends Activity {
	/**
	 * Message codes for mHandler; init() sends one of them after SPLASH_DELAY_MILLIS (2000 ms).
	 */
	public static final int GO_HOME = 1;
	public static final int GO_GUIDE = 2; 
	public static final long SPLASH_DELAY_MILLIS = 2000; 
	/**
	 * Holds the isFirstIn flag, kept apart from MyPref, which holds token and effecttime.
	 */
	public static final String SHAREDPREFERENCES_NAME = "first_pref"; 
	
	public String MyPref = "MyPref";
	public boolean isFirstIn;
	
	public PackageInfo info;
	/**
	 * Set in CheeckVersion.onPostExecute before any update dialog or download starts, so the
	 * button handlers always read the newest version's URL.
	 */
	public String downApkUrl;
	DownLoadTask downLoadTask;
	DownLoadDialog downLoadingDialog;
	
	public Long duringTime; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_splash);

		// No navigation happens until this task's onPostExecute calls init() or an update dialog
		// leads there.
		CheeckVersion cheeckVersion =new CheeckVersion();
		cheeckVersion.execute();   
	}
	
	/**
	 * A missing flag counts as a first run (the default is true), so a fresh install goes to the
	 * guide; this method only reads the flag and never writes it.
	 */
	private void init(){
		SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,  
	                MODE_PRIVATE);
		isFirstIn = preferences.getBoolean("isFirstIn", true);
		if (isFirstIn) { 
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS); 
        } else { 
            mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS); 
        } 
	}

	/**
	 * Dispatches the delayed message from init(); any other what value is ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){ 
        public void handleMessage(Message msg) { 
            switch (msg.what) { 
            case GO_HOME: 
                goHome(); 
                break; 
            case GO_GUIDE: 
                goGuide(); 
                break; 
            }          
            super.handleMessage(msg); 
        } 
    };

	private void goGuide() { 
        Intent i = new Intent(SplashActivity.this, Guide.class); 
        startActivity(i); 
        SplashActivity.this.finish(); 
    } 
    
    private void goHome() { 
    	
        final SharedPreferences mypref = SplashActivity.this.getSharedPreferences(MyPref, MODE_PRIVATE);
        // Goes to Login when the token or effecttime is empty or effecttime parses below 0. For
        // example, token "abc" with effecttime "-1" goes to Login, while effecttime "30" goes to
        // TabMain with extra "coke" = "1". The || short-circuits, so parseInt runs only on a
        // non-empty value.
        if((mypref.getString("token", "").equals("")) ||(mypref.getString("effecttime", "").equals(""))||(Integer.parseInt(mypref.getString("effecttime", ""))<0)){ 
        	Intent i = new Intent(SplashActivity.this, Login.class); 
            startActivity(i); 
            SplashActivity.this.finish(); 
		}else{
			if(Integer.parseInt(mypref.getString("effecttime", ""))>=0){
				Intent intent = new Intent(SplashActivity.this,TabMain.class);
				intent.putExtra("coke", "1");
				startActivity(intent);
				finish(); 
			}
		}    
    } 
    


	/**
	 * Fetches version info off the UI thread; onPostExecute chooses between a forced update, an
	 * optional update and a normal start.
	 */
	class CheeckVersion extends AsyncTask<String, String, Msg_CheckVersion>{
		
		@Override
		protected Msg_CheckVersion doInBackground(String... params) {
			// Stays null on any exception, which leads to a timeout toast followed by init().
			Msg_CheckVersion versionee = null;
			try {
				
				String url ="http://www.appserver.example/app/login/version";				
				versionee=MyHttpRequest.GetReturnMsg_CheeckVersion(url);
		    } catch (Exception e) {
			   
		    }
			
			return versionee;
		}
		
		
		@Override
		 protected void onCancelled() {
			super.onCancelled();
		}
		
		@Override
		protected void onPreExecute() {
		    
		}

		
		@SuppressLint("HandlerLeak")
		@Override
		protected void onPostExecute(Msg_CheckVersion result) {
			
			try {
				if(result == null){
					Toast.makeText(SplashActivity.this, "网络连接超时", Toast.LENGTH_SHORT).show();
					init();
					return;
				}
				if(result.code.equals("200")){
					try {
						info = SplashActivity.this.getPackageManager().getPackageInfo(SplashActivity.this.getPackageName(), 0);
						String ver=info.versionName;//versionName
						downApkUrl="http://www.appserver.example/apk/haofanghui_"+result.data.version_new+".apk";
						// A forced update happens when the running version is below version_low:
						// low "1.2.0" with running "1.1.9" shows showTiShi_2. An optional update
						// happens when the running version is only below version_new: new "1.3"
						// with running "1.2.0" shows showTiShi_1. Otherwise the app is current and
						// init() runs.
						if(compareVersion(result.data.version_low, ver) > 0){
							//强制更新
							showTiShi_2(SplashActivity.this, result.data.version_new);
						}else if(compareVersion(result.data.version_new, ver) > 0){
							//非强制更新
							showTiShi_1(SplashActivity.this, result.data.version_new);
							// On Wi-Fi the download starts at once, alongside the optional dialog,
							// without waiting for a tap.
							if(NetWorkStatus() == 1){ 
								//wifi网络下自动下载新版apk
								downLoadTask = new DownLoadTask();
								downLoadTask.execute(downApkUrl, result.data.version_new);
							}
						}else{
							//当前已为最新版本
							init();
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}else{
					// init() is not called on this path, so no navigation is scheduled after the
					// server's message.
					DialogFactory.showTiShi(SplashActivity.this, result.message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while reading or comparing the versions falls back to a normal
				// start.
				init();
			}   
        }
	}
	
    /**
     * Optional-update dialog. Its confirm button starts a download and leaves the dialog showing;
     * its cancel button or the back key leads to init(). message is the new version string, which
     * also ends up in the APK file name.
     */
    public void showTiShi_1(final Context context, final String message){
	    final Dialog dialog = new Dialog(context,R.style.Translucent);
	    View view = LayoutInflater.from(context).inflate(R.layout.checkversion_dialog, null);
	    TextView tv_message=(TextView)view.findViewById(R.id.tv_message);
	    TextView tv_sure=(TextView)view.findViewById(R.id.tv_sure);
	    TextView tv_cancle=(TextView)view.findViewById(R.id.tv_cancle);
		tv_sure.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				downLoadTask = new DownLoadTask();
				downLoadTask.execute(downApkUrl, message);
			}
		});
		tv_cancle.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				dialog.dismiss();
				init();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			public void onCancel(DialogInterface d) {
				init();
			}
		});
        tv_message.setText("版本号："+message+"\n新版本特性：优化");
	    dialog.setContentView(view);//自定义布局应该在这里添
	    Window window = dialog.getWindow();
	    WindowManager.LayoutParams wl = window.getAttributes();
	    wl.alpha = 0.9f; //这句就是设置窗口里控件的透明
	    window.setAttributes(wl);
	    dialog.show();
	}
    /**
     * Forced-update dialog with a single button and no cancel path, so init() is never reached
     * from it.
     */
    public void showTiShi_2(final Context context, final String message){
	     final Dialog dialog = new Dialog(context,R.style.Translucent);
	     View view = LayoutInflater.from(context).inflate(R.layout.checkversion_dialog2, null);
	     TextView tv_message=(TextView)view.findViewById(R.id.tv_message);
		 TextView tv_sure=(TextView)view.findViewById(R.id.tv_sure);
		 tv_sure.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				downLoadTask = new DownLoadTask();
				downLoadTask.execute(downApkUrl, message);
			}
		 });
		 tv_message.setText("版本号："+message+"\n新版本特性：优化");
	     dialog.setContentView(view);//自定义布局应该在这里添
	     Window window = dialog.getWindow();
	     WindowManager.LayoutParams wl = window.getAttributes();
	     wl.alpha = 0.9f; //这句就是设置窗口里控件的透明
	     window.setAttributes(wl);
	     dialog.show();
	}
	
	/** Compares dotted versions part by part as numbers (1.2.0 < 1.3 < 1.10), a missing part counting as 0. */
	private static int compareVersion(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// Returns the sign of the first part that differs: "1.10" against "1.9" compares 10
			// with 9 and gives a positive value. A non-numeric part throws NumberFormatException,
			// which the outer catch in onPostExecute turns into init().
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	/**
	 * Returns 1 only when the active network is Wi-Fi and -1 for any other type.
	 */
	public int NetWorkStatus(){
		int netWorkState = -1;
		// 得到连接管理器对象
		ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			netWorkState = 1;
		}  
		return netWorkState;
	}
	
	class DownLoadTask extends AsyncTask<String, Integer, File> {

		@Override
		protected File doInBackground(String... params) {
			InputStream input = null;
			OutputStream output = null;
			HttpURLConnection connection = null;
			// params[0] is the download URL and params[1] the version string used in the file
			// name.
			String urlStr = params[0];
			// Divisor for the progress percentage, replaced by the server's Content-Length. For
			// example, with 2,048,000 bytes in total and 512,000 read, tp is 0.25 and 25 is
			// published.
			long count = 1;
			File file = null;
			try {
				String fName = CommonMethod.getApkPath() + File.separator +"好房惠(版本号"+params[1]+").apk";
				File target = new File(fName);
				// Comparing canonical paths keeps a version string containing separators such as
				// "../" from placing the file outside the APK directory; on a mismatch it throws
				// and file stays null.
				File apkDir = new File(CommonMethod.getApkPath()).getCanonicalFile();
				if (!apkDir.equals(target.getCanonicalFile().getParentFile())) {
					throw new java.io.IOException("Invalid apk file name");
				}
				file = target;
				// An earlier file for the same version is removed so the download starts from an
				// empty file.
				if (file.exists() && file.isFile()) {
					file.delete();
				}
				file.createNewFile();
				URL url = new URL(urlStr); 
				connection = (HttpURLConnection) url.openConnection();
				input = connection.getInputStream();
				try {
					count = connection.getContentLength(); 
				} catch (Exception e) {
					e.printStackTrace();
				}
				output = new FileOutputStream(file);
				byte data[] = new byte[4096]; 
				int total = 0;
				int n; 
				float tp;
				while ((n = input.read(data)) != -1) {
					output.write(data, 0, n);
					total += n;
					tp = (float) total / count;
					try {
						publishProgress((int) (tp * 100));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				output.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					output.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return file;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			try {
				downLoadingDialog.setTv("正在下载..." + "\t\t" + values[0] + "%");
				downLoadingDialog.setProValue(values[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				super.onPreExecute();
				// Created on the UI thread before doInBackground runs. Cancelling it cancels
				// whatever task the downLoadTask field holds, which is the most recently started
				// one.
				downLoadingDialog = new DownLoadDialog(SplashActivity.this, "正在下载..." + "\t\t" + 0 + "%");
				downLoadingDialog.setCancelable(true);
				downLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						try {
							downLoadTask.cancel(true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				downLoadingDialog.setCanceledOnTouchOutside(false);
				downLoadingDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPostExecute(File result) {
			try {
				downLoadingDialog.dismiss();
				// Null means the path check or an earlier step failed, and a zero length means
				// nothing was written. A file with a non-matching signature is deleted. Only a
				// file that passes all three checks is opened with ACTION_VIEW and the APK MIME
				// type.
				if (result == null) {
					DialogFactory.showTiShi(SplashActivity.this, "访问超时！请重试！");
				} else if (result.length() == 0) {
					DialogFactory.showTiShi(SplashActivity.this, "安装文件下载失败，请重试！");
				} else if (!hasInstalledSignature(result)) {
					result.delete();
					DialogFactory.showTiShi(SplashActivity.this, "安装文件下载失败，请重试！");
				} else {
					Intent intent=new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
					SplashActivity.this.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * True only when the archive parses, carries signatures, declares this app's package name, and
	 * its signature array equals the installed one element by element and in order; any exception
	 * yields false.
	 */
	private boolean hasInstalledSignature(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] own = installed.signatures;
			return own != null && own.length > 0 && Arrays.equals(own, archive.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}

}
