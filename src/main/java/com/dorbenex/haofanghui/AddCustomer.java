/*
 * Collects a new customer's name, mobile number, sex and target estate, validates them, and posts
 * them to the server. The estate can come from the launching intent or from AccurateChose (request
 * code 3). When the screen is launched with "coke_add" equal to "7", the contacts picker opens
 * first (request code 0) and fills in the name and phone. Both results arrive in onActivityResult
 * and write the same fields the form uses. Submitting validates in order, then AddCustom_Req sends
 * the fields; on success a dialog appears whose confirm button opens TabMain.
 */
package com.dorbenex.haofanghui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbenex.haofanghui.beans.Msg_AddCustom;
import com.dorbenex.haofanghui.util.DialogFactory;
import com.talrovik.haofanghui.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * @role:添加客户
 */
public class AddCustomer extends Activity {
	public ImageView iv_back;
	public EditText edt_name;
	public EditText edt_phone;
	public TextView tv_yxlp;
	private TextView tv_man_1;
	private TextView tv_man_2;
	private TextView tv_women_1;
	private TextView tv_women_2;
	public Button btn_commit;
	public LinearLayout ll_layout;
	
	/**
	 * Filled from the picked contact; usernumber holds the last phone number read.
	 */
	public String username;
	public String usernumber;
	public String MyPref="MyPref";
	 /**
	  * Estate id sent as TargetEstate. It starts as the intent's "loupanid" extra and is replaced
	  * when AccurateChose returns.
	  */
	 public String TargetEstate;
	 /**
	  * Sex code sent to the server: "1" after tapping tv_man_1, "2" after tapping tv_women_1, and
	  * null if neither was tapped.
	  */
	 public String sex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_add_customer);
		// The caller must supply the "coke_add" extra, because equals is called on it directly.
		// The picker's result comes back in onActivityResult with request code 0.
		if(getIntent().getStringExtra("coke_add").equals("7")){
		  // pick a customer from the phone contacts
		  startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);
		}
		initView();
		initListener();
	}

	private void initView() {
		iv_back=(ImageView)findViewById(R.id.iv_back);
		tv_yxlp=(TextView)findViewById(R.id.tv_yxlp);
		// The "ktitle" extra must likewise be present; an empty title leaves the layout's own
		// label in place.
		if(!getIntent().getStringExtra("ktitle").equals("")){
			tv_yxlp.setText(getIntent().getStringExtra("ktitle"));
		}
		TargetEstate=getIntent().getStringExtra("loupanid");
		tv_man_1=(TextView)findViewById(R.id.tv_man_1);
		tv_man_2=(TextView)findViewById(R.id.tv_man_2);
		tv_women_1=(TextView)findViewById(R.id.tv_women_1);
		tv_women_2=(TextView)findViewById(R.id.tv_women_2);
		btn_commit=(Button)findViewById(R.id.btn_commit);
		edt_name=(EditText)findViewById(R.id.edt_name);
		edt_phone=(EditText)findViewById(R.id.edt_phone);
		ll_layout=(LinearLayout)findViewById(R.id.ll_layout);
	}

	private void initListener() {
		iv_back.setOnClickListener(onclick);
		tv_yxlp.setOnClickListener(onclick);
		tv_man_1.setOnClickListener(onclick);
		tv_women_1.setOnClickListener(onclick);
		btn_commit.setOnClickListener(onclick);
		// Only tv_man_1 and tv_women_1 get listeners; the _2 views are shown in their place once a
		// choice is made.
		ll_layout.setOnClickListener(onclick);
	}

	private void initData() {
		AddCustom_Req req=new AddCustom_Req();
		req.execute();
	}

	
	View.OnClickListener onclick =new View.OnClickListener() {
		
		
	
		@Override
		public void onClick(View v) {
			if(v==iv_back)
			{
				 finish();
			}
			// Tapping the background layout hides the soft keyboard, using that view's window
			// token.
			if(v==ll_layout){
				
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);    
				imm.hideSoftInputFromWindow(v.getWindowToken(),0);
			}
			if(v==tv_yxlp)
			{
				Intent intent=new Intent(AddCustomer.this,AccurateChose.class); 
				intent.putExtra("name_loupan", tv_yxlp.getText().toString());
				startActivityForResult(intent, 3);
			}
			// Shows tv_man_2 in place of tv_man_1 and restores the unselected women view, so only
			// one of the two choices appears chosen.
			if(v==tv_man_1){
				tv_man_2.setVisibility(View.VISIBLE);
				tv_man_2.setTextColor(Color.parseColor("#ffffff"));
				tv_man_1.setVisibility(View.INVISIBLE);
				tv_women_1.setVisibility(View.VISIBLE);
				tv_women_2.setVisibility(View.INVISIBLE);
				sex = "1";
			}
			if(v==tv_women_1)
			{
				tv_women_2.setVisibility(View.VISIBLE);
				tv_women_2.setTextColor(Color.parseColor("#ffffff"));
				tv_women_1.setVisibility(View.INVISIBLE);
			    tv_man_1.setVisibility(View.VISIBLE);
			    tv_man_2.setVisibility(View.INVISIBLE);
			    sex ="2";
			}
			if(v==btn_commit)
			{	
				// Checks run in order and stop at the first failure: the estate label still
				// reading this prompt text, an empty name, an empty phone, then a phone length
				// other than exactly 11 characters. For example, a 10-character entry passes the
				// empty check but fails the length check. Only the length is checked, not whether
				// the characters are digits.
				if(tv_yxlp.getText().toString().equals("未填写(请选择客户意向的楼盘)")){
					showChooseProjectDialog();
				}else if(edt_name.getText().toString().equals("")){
					DialogFactory.showTiShi(AddCustomer.this, "请输入姓名！");
				}else if(edt_phone.getText().toString().equals("")){
					DialogFactory.showTiShi(AddCustomer.this, "请输入手机号！");
				}else if(edt_phone.getText().toString().length()!=11){
					DialogFactory.showTiShi(AddCustomer.this, "请输入正确的手机号格式！");
				}else{
					initData();
				}
			}
		}

	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 is the estate picker; its extras update both the label and the id sent on
		// submit.
		if(requestCode==3&&resultCode==RESULT_OK){
			tv_yxlp.setText(data.getStringExtra("loupanname"));
			TargetEstate=data.getStringExtra("loupanid");
		}
		if(requestCode==0&&resultCode==RESULT_OK){
			ContentResolver resolver = getContentResolver();
			Uri contactData = data.getData();
			// Assumes the picked contact URI yields a row; moveToFirst positions the cursor on it
			// before display_name and _id are read.
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			cursor.moveToFirst();
			username = cursor.getString(cursor.getColumnIndex("display_name"));
			edt_name.setText(username) ;
			String contactId = cursor.getString(cursor
					.getColumnIndex("_id"));
			// look up the phone numbers of the picked contact
			Cursor phones = resolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
							+ contactId, null, null);
			// Each number overwrites the previous one, so if the contact has two numbers, the
			// second one ends up in edt_phone.
			while (phones.moveToNext()) {
				usernumber = phones.getString(phones
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				edt_phone.setText(usernumber);
			}
			phones.close();
		}
	}
	
	/**
	 * Both buttons only dismiss the dialog, which just tells the user that an estate must be
	 * chosen.
	 */
	public void showChooseProjectDialog() {
		final Dialog dialog = new Dialog(AddCustomer.this, R.style.Translucent);
		View view = LayoutInflater.from(AddCustomer.this).inflate(R.layout.addcustomer_dialog, null);
	    Button btn_sure = (Button) view.findViewById(R.id.bt_sure);
		Button btn_cancle=(Button)view.findViewById(R.id.bt_cancle);
		TextView tv_message=(TextView)view.findViewById(R.id.tv_message);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tv_message.setText("请选择意向楼盘");
		dialog.setContentView(view);
		dialog.show();
	}
	//////// 显示提示框2 //////////
	public void showTiShi_1(Context context, String str) {
		final Dialog dialog = new Dialog(context, R.style.Translucent);
		View view = LayoutInflater.from(context).inflate(
				R.layout.prompt_dialog, null);
		TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		TextView tv_message = (TextView) view.findViewById(R.id.tv_message);

		// Success dialog. Its confirm button opens TabMain with "coke" set to "3", dismisses the
		// dialog and finishes this screen, so back navigation does not return to the filled form.
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(AddCustomer.this,TabMain.class);
				intent.putExtra("coke", "3");
				startActivity(intent);
				dialog.dismiss();
				finish();
			}
		});
		tv_message.setText(str);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Makes the dialog window slightly translucent, with alpha 0.9.
		lp.alpha = 0.9f;
		window.setAttributes(lp);
		dialog.show();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.add_customer, menu);
		return true;
	}
	
	
	/**
	 * Builds its parameters in doInBackground from the views and fields as they stand when the
	 * task runs, so it reflects whatever the form held at submit time.
	 */
	class AddCustom_Req extends AsyncTask<String,String,Msg_AddCustom>{
		
		private Dialog dialog;

		@Override
		protected Msg_AddCustom doInBackground(String... params) {
			Msg_AddCustom msg=null;
			try {
				
				String url="https://www.house-service.example/app/kehu/kehu_add?ver=1.2.0";
		       	String token=getSharedPreferences(MyPref, MODE_PRIVATE).getString("token", "");
				
		       	  // Four form fields are sent: username, mobile, TargetEstate and sex.
		       	  // TargetEstate and sex are null if they were never set.
		       	  BasicNameValuePair  basicNameValuePair =new BasicNameValuePair("username", edt_name.getText().toString()); 
		       	  BasicNameValuePair  basicNameValuePair1 =new BasicNameValuePair("mobile", edt_phone.getText().toString());
		       	  BasicNameValuePair  basicNameValuePair2 =new BasicNameValuePair("TargetEstate", TargetEstate);
		       	  BasicNameValuePair  basicNameValuePair3 =new BasicNameValuePair("sex", sex);
		       	List<NameValuePair>  parms=new ArrayList<NameValuePair>();
		       	parms.add(basicNameValuePair);
		       	parms.add(basicNameValuePair1);
		       	parms.add(basicNameValuePair2);
		       	parms.add(basicNameValuePair3);
			  	  // Exceptions leave msg null, which onPostExecute reports as a connection timeout
			  	  // toast.
			  	  msg=MyHttpRequest.GetReturnMsg_AddCusReg(url,parms,token);
				
			  } catch (Exception e) {
			}

			return msg;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Msg_AddCustom result) {
			
			try {
				dialog.dismiss();
				if(result==null){
					Toast.makeText(AddCustomer.this, "网络连接超时", Toast.LENGTH_SHORT).show();
				}else{
					// Code "200" shows the server message in the success dialog that leads to
					// TabMain; any other code shows it in a plain prompt.
					if(result.code.equals("200")){
						
						showTiShi_1(AddCustomer.this, result.data.message);
					}
					else{
						DialogFactory.showTiShi(AddCustomer.this, result.data.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				dialog=DialogFactory.createLoadingDialog(AddCustomer.this, "正在请求数据...");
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
