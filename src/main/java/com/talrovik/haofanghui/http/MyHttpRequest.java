/*
 * Turns each server call the app makes into one static, blocking method: it builds the request,
 * sends it with a fresh Apache HttpClient, and on status 200 parses the JSON body with Gson into
 * the matching response bean. GET methods append their arguments to the URL as query parameters.
 * POST methods form-encode a caller-built NameValuePair list into the body, and most of them add
 * the token to the URL. On any other status the method keeps an empty bean and writes an error
 * text with the status code into its message field, so HTTP errors come back as data rather than
 * as exceptions. Network and parse failures are not caught and leave through throws Exception;
 * each call waits for the server, so these methods belong on a worker thread rather than the
 * Android main thread.
 */
package com.talrovik.haofanghui.http;

import android.util.Log;

import com.google.gson.Gson;
import com.dorbenex.haofanghui.Msg_Area;
import com.dorbenex.haofanghui.beans.Msg_AccurateChose;
import com.dorbenex.haofanghui.beans.Msg_AddCustom;
import com.dorbenex.haofanghui.beans.Msg_BankCard;
import com.dorbenex.haofanghui.beans.Msg_BankName;
import com.dorbenex.haofanghui.beans.Msg_BindStore;
import com.dorbenex.haofanghui.beans.Msg_CheckVersion;
import com.dorbenex.haofanghui.beans.Msg_CitysList;
import com.dorbenex.haofanghui.beans.Msg_ConsultDat;
import com.dorbenex.haofanghui.beans.Msg_CusEdit_Delete;
import com.dorbenex.haofanghui.beans.Msg_CusEdit_Keep;
import com.dorbenex.haofanghui.beans.Msg_CusTop;
import com.dorbenex.haofanghui.beans.Msg_CustomDetail;
import com.dorbenex.haofanghui.beans.Msg_CustomExecutive;
import com.dorbenex.haofanghui.beans.Msg_CustomNote;
import com.dorbenex.haofanghui.beans.Msg_FeedBack;
import com.dorbenex.haofanghui.beans.Msg_Frag_Cus;
import com.dorbenex.haofanghui.beans.Msg_HouseChose;
import com.dorbenex.haofanghui.beans.Msg_House_Type;
import com.dorbenex.haofanghui.beans.Msg_House_Xx;
import com.dorbenex.haofanghui.beans.Msg_JieChu;
import com.dorbenex.haofanghui.beans.Msg_LieBiao;
import com.dorbenex.haofanghui.beans.Msg_Login;
import com.dorbenex.haofanghui.beans.Msg_ModifyName;
import com.dorbenex.haofanghui.beans.Msg_Mpw;
import com.dorbenex.haofanghui.beans.Msg_Mpw_Out;
import com.dorbenex.haofanghui.beans.Msg_MyCustomer;
import com.dorbenex.haofanghui.beans.Msg_Myself;
import com.dorbenex.haofanghui.beans.Msg_Mystore;
import com.dorbenex.haofanghui.beans.Msg_News;
import com.dorbenex.haofanghui.beans.Msg_News_Xx;
import com.dorbenex.haofanghui.beans.Msg_Reg_Whether;
import com.dorbenex.haofanghui.beans.Msg_Register;
import com.dorbenex.haofanghui.beans.Msg_Setpw;
import com.dorbenex.haofanghui.beans.Msg_ShenQingHZ;
import com.dorbenex.haofanghui.beans.Msg_SouSuo;
import com.dorbenex.haofanghui.beans.Msg_Team;
import com.dorbenex.haofanghui.beans.Msg_TrueName_Get;
import com.dorbenex.haofanghui.beans.Msg_YongJin;
import com.dorbenex.haofanghui.beans.Msg_YongJinTX;
import com.dorbenex.haofanghui.beans.Msg_Yongjin_zh;
import com.dorbenex.haofanghui.beans.My_Store_Dt;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Holds no fields: each method creates its own bean, client and Gson parser, so one call never
 * affects another and they may run in any order.
 */
public class MyHttpRequest {
	// 请求一房一价
	public static Msg_LieBiao GetReturnMsg_LB(String url, String token,
			int city_id, int page) throws Exception {
		// Starts from an empty bean so that a non-200 reply still returns an object; in that case
		// only message is set and every other field keeps the value the empty bean was created
		// with.
		Msg_LieBiao msg_LB = new Msg_LieBiao();
		// Each parameter is joined with a leading '&', so url must already carry a query string; a
		// url ending in ?m=a, token t1, city_id 3 and page 2 gives a request ending in
		// ?m=a&token=t1&city_id=3&page=2.
		url += "&" + "token=" + token + "&" + "city_id=" + city_id + "&"
				+ "page=" + page;
		HttpGet httpGet = new HttpGet(url);
		// A new DefaultHttpClient per call means nothing from an earlier request, such as cookies
		// or open connections, is reused; the token has to be passed again on every request that
		// needs it.
		HttpClient httpClient = new DefaultHttpClient();
		// execute blocks until the response arrives; a connection or I/O failure is thrown out of
		// the method, so in that case no bean is returned at all.
		HttpResponse httpResponse = httpClient.execute(httpGet);
		int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
		// Only exactly 200 counts as success; any other code, including 201 or 204, takes the
		// error branch.
		if (statusCode == HttpStatus.SC_OK) {
			Gson gson = new Gson();
			// The "UTF-8" argument is only a fallback: EntityUtils uses the charset named in the
			// response Content-Type when there is one, and UTF-8 otherwise.
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			// Gson replaces the default bean with a new one built from the JSON; an empty body
			// makes fromJson return null, which this method hands back unchanged, and text that is
			// not valid JSON for the bean makes Gson throw.
			msg_LB = gson.fromJson(strResult, Msg_LieBiao.class);
		} else {
			// The error body is read here without a fallback charset and goes to standard output,
			// not to the Android log used for successful replies; reading it consumes the entity.
			System.out.println("错误信息："
					+ EntityUtils.toString(httpResponse.getEntity()));
			// message becomes the fixed error prefix followed by the code, so a 404 reply yields
			// the prefix plus "404"; the caller tells this case apart from a parsed reply through
			// message.
			msg_LB.message = "访问网络错误，错误代码：" + statusCode;
		}
		return msg_LB;
	}
	
	// 请求快速选房
	public static Msg_SouSuo GetReturnMsg_SS(String url, String token,
			int city_id, String keywords, int qy, int hx, int jg)
			throws Exception {
		Msg_SouSuo msg_SS = new Msg_SouSuo();
		// keywords is joined into the query exactly as passed, so the caller decides how it is
		// encoded; the int filters are written in decimal, e.g. qy 0, hx 2 and jg 1 add
		// "&qy=0&hx=2&jg=1" after the keywords.
		url += "&" + "token=" + token + "&" + "city_id=" + city_id + "&"
				+ "keywords=" + keywords + "&" + "qy=" + qy + "&" + "hx=" + hx
				+ "&" + "jg=" + jg;
		HttpGet httpGet = new HttpGet(url);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpGet);
		int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
		if (statusCode == HttpStatus.SC_OK) {
			Gson gson = new Gson();
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			// No log line follows, so an empty reply body returns null to the caller here rather
			// than causing an exception.
			msg_SS = gson.fromJson(strResult, Msg_SouSuo.class);
		} else {
			System.out.println("错误信息："
					+ EntityUtils.toString(httpResponse.getEntity()));
			msg_SS.message = "访问网络错误，错误代码：" + statusCode;
		}
		return msg_SS;
	}
	
	
	//项目详情
	public static Msg_House_Xx GetReturnMsg_XX(String url, String token,
			String id) throws Exception {
		Msg_House_Xx msg_XX = new Msg_House_Xx();
		// id is a String inserted unchanged and comes before the token, e.g. id "57" and token t1
		// add "&id=57&token=t1".
		url += "&" + "id=" + id + "&" + "token=" + token;
		HttpGet httpGet = new HttpGet(url);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpGet);
		int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
		if (statusCode == HttpStatus.SC_OK) {
			Gson gson = new Gson();
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			msg_XX = gson.fromJson(strResult, Msg_House_Xx.class);
			// The log reads msg_XX.data, so it needs fromJson to have returned an object; after an
			// empty body the null result makes this line throw NullPointerException out of the
			// method instead of returning.
			Log.i("data", "message_hd_gg.data=" + msg_XX.data);
			
		} else {
			System.out.println("错误信息："
					+ EntityUtils.toString(httpResponse.getEntity()));
			msg_XX.message = "访问网络错误，错误代码：" + statusCode;
		}
		return msg_XX;
	}
	
	
	// 请求公告消息
	public static Msg_News GetReturnMsg_NEW(String url, int page)
			throws Exception {
		Msg_News msg_NEW = new Msg_News();
		// The announcement list sends no token, only the page number, e.g. page 1 adds "&page=1".
		url += "&" + "page=" + page;
		HttpGet httpGet = new HttpGet(url);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpGet);
		int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
		if (statusCode == HttpStatus.SC_OK) {
			Gson gson = new Gson();
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			msg_NEW = gson.fromJson(strResult, Msg_News.class);
		} else {
			System.out.println("错误信息："
					+ EntityUtils.toString(httpResponse.getEntity()));
			msg_NEW.message = "访问网络错误，错误代码：" + statusCode;
		}
		return msg_NEW;
	}
	
	
	// 公告消息搜索
	public static Msg_News GetReturnMsg_NewsSearch(String url, String keywords,int  city_id)
			throws Exception {
		Msg_News msg_search = new Msg_News();
		// No token and no page parameter are sent, so this search cannot ask for a later page; the
		// result is parsed into the same Msg_News type as the paged list.
		url += "&" + "keywords=" + keywords+"&"+"city_id="+city_id ;
		HttpGet httpGet = new HttpGet(url);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpGet);
		int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
		if (statusCode == HttpStatus.SC_OK) {
			Gson gson = new Gson();
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			msg_search = gson.fromJson(strResult, Msg_News.class);
			Log.i("data", "message_hd_gg.data=" + msg_search.data);
		} else {
			System.out.println("错误信息："
					+ EntityUtils.toString(httpResponse.getEntity()));
			msg_search.message = "访问网络错误，错误代码：" + statusCode;
		}
		return msg_search;
	}
	
	//公告消息详情
	public static Msg_News_Xx GetReturnMsg_Newsxx(String url, String id)
			throws Exception {
		Msg_News_Xx msg_XX = new Msg_News_Xx();
		// Announcement details are looked up by id alone, with no token in the query.
		url += "&" + "id=" + id;
		HttpGet httpGet = new HttpGet(url);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpGet);
		int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
		if (statusCode == HttpStatus.SC_OK) {
			Gson gson = new Gson();
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			msg_XX = gson.fromJson(strResult, Msg_News_Xx.class);
			Log.i("data", "message_hd_gg.data=" + msg_XX.data);
			
		} else {
			System.out.println("错误信息："
					+ EntityUtils.toString(httpResponse.getEntity()));
			msg_XX.message = "访问网络错误，错误代码：" + statusCode;
		}
		return msg_XX;
	}
	
	
	//咨询中心
	public static Msg_ConsultDat GetReturnMsg_CsultDat(String url,String id)
			throws Exception {
		Msg_ConsultDat msg_Dat = new Msg_ConsultDat();
		// Like the announcement detail request, this one sends only the id.
		url += "&" + "id=" + id;
		HttpGet httpGet = new HttpGet(url);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpGet);
		int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
		if (statusCode == HttpStatus.SC_OK) {
			Gson gson = new Gson();
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			msg_Dat = gson.fromJson(strResult, Msg_ConsultDat.class);
			Log.i("data", "message_hd_gg.data=" + msg_Dat.data);
			
		} else {
			System.out.println("错误信息："
					+ EntityUtils.toString(httpResponse.getEntity()));
			msg_Dat.message = "访问网络错误，错误代码：" + statusCode;
		}
		return msg_Dat;
	}
	
	
	//户型图
		public static Msg_House_Type GetReturnMsg_HTp(String url,String id)
				throws Exception {
			Msg_House_Type msg_Type = new Msg_House_Type();
			// Again only the id is appended; the parsed bean is logged through its data field, so
			// a null parse result throws on the next logged line.
			url += "&" + "id=" + id;
			HttpGet httpGet = new HttpGet(url);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
			if (statusCode == HttpStatus.SC_OK) {
				Gson gson = new Gson();
				String strResult = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				msg_Type = gson.fromJson(strResult, Msg_House_Type.class);
				Log.i("data", "message_hd_gg.data=" + msg_Type.data);
				
			} else {
				System.out.println("错误信息："
						+ EntityUtils.toString(httpResponse.getEntity()));
				msg_Type.message = "访问网络错误，错误代码：" + statusCode;
			}
			return msg_Type;
		}
	
	

	// 注册获取验证码
	public static Msg_Reg_Whether GetReturnIdentify_CodeReg(String url,
			List<NameValuePair> Params) throws Exception {
		// Unlike the GET methods, the form fields travel in the body: UrlEncodedFormEntity encodes
		// Params as UTF-8 form data, e.g. pairs (a, "1") and (b, "x y") become "a=1&b=x+y"; an
		// empty list gives an empty body.
		Msg_Reg_Whether msg_Reg_Whether = new Msg_Reg_Whether();
		HttpEntity httpEntity_Register = new UrlEncodedFormEntity(Params,
				HTTP.UTF_8);
		// No token is added for this request, so the URL is posted to exactly as given.
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(httpEntity_Register);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpPost);
		int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
		if (statusCode == HttpStatus.SC_OK) {
			Gson gson = new Gson();
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			msg_Reg_Whether = gson
					.fromJson(strResult, Msg_Reg_Whether.class);
			// The log reads data.message, so a reply whose JSON has no data object, or whose data
			// has no message, throws NullPointerException here and the parsed bean is not
			// returned.
			Log.i("data", msg_Reg_Whether.data.message.toString());
		} else {
			System.out.println("错误信息："
					+ EntityUtils.toString(httpResponse.getEntity()));
			// On failure the text goes into the top-level message, while data keeps its default,
			// so success and failure report their text in different fields.
			msg_Reg_Whether.message = "访问网络错误，错误代码：" + statusCode;
		}
		return msg_Reg_Whether;
	}

	// 找回密码获取验证码
	public static Msg_Reg_Whether GetReturnFpw_Reg(String url,
			List<NameValuePair> Params) throws Exception {
		// Same request shape and reply type as the registration-code method above; only the url
		// the caller passes tells the two apart.
		Msg_Reg_Whether msg_Reg_Whether = new Msg_Reg_Whether();
		HttpEntity httpEntity_Register = new UrlEncodedFormEntity(Params,
				HTTP.UTF_8);
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(httpEntity_Register);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpPost);
		int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
		if (statusCode == HttpStatus.SC_OK) {
			Gson gson = new Gson();
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			msg_Reg_Whether = gson
					.fromJson(strResult, Msg_Reg_Whether.class);
			Log.i("data", msg_Reg_Whether.data.message.toString());
		} else {
			System.out.println("错误信息："
					+ EntityUtils.toString(httpResponse.getEntity()));
			msg_Reg_Whether.message = "访问网络错误，错误代码：" + statusCode;
		}
		return msg_Reg_Whether;
	}

	// 注册的相关的请求
	public static Msg_Register GetReturnMsg_RReg(String url,
			List<NameValuePair> Params) throws Exception {
		// Registration sends all of its fields through Params; nothing is added to the URL.
		Msg_Register msg_Regsiter = new Msg_Register();
		HttpEntity httpEntity_Register = new UrlEncodedFormEntity(Params,
				HTTP.UTF_8);
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(httpEntity_Register);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpPost);
		int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
		if (statusCode == HttpStatus.SC_OK) {
			Gson gson = new Gson();
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			msg_Regsiter = gson.fromJson(strResult, Msg_Register.class);
			// As above, a reply without data or data.message throws here before the bean is
			// returned.
			Log.i("data", msg_Regsiter.data.message.toString());

		} else {
			System.out.println("错误信息："
					+ EntityUtils.toString(httpResponse.getEntity()));
			msg_Regsiter.message = "访问网络错误，错误代码：" + statusCode;
		}
		return msg_Regsiter;
	}

	// 设置密码请求
	public static Msg_Setpw GetReturnSetpw_Reg(String url,
			List<NameValuePair> Params) throws Exception {
		// Setting the password also posts without a token and logs the outcome from data.message.
		Msg_Setpw msg_Mpw = new Msg_Setpw();
		HttpEntity httpEntity_Setpw = new UrlEncodedFormEntity(Params,
				HTTP.UTF_8);
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(httpEntity_Setpw);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpPost);
		int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
		if (statusCode == HttpStatus.SC_OK) {
			Gson gson = new Gson();
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			msg_Mpw = gson.fromJson(strResult, Msg_Setpw.class);
			Log.i("data", msg_Mpw.data.message.toString());
		} else {
			System.out.println("错误信息："
					+ EntityUtils.toString(httpResponse.getEntity()));
			msg_Mpw.message = "访问网络错误，错误代码：" + statusCode;
		}
		return msg_Mpw;
	}

	// 登录请求
	public static Msg_Login GetReturnMsg_LoginReg(String url,
			List<NameValuePair> Params) throws Exception {
		// Login posts Params to url as given, with no token in the URL, and parses into Msg_Login.
		Msg_Login msg_Login = new Msg_Login();
		HttpEntity httpEntity_Login = new UrlEncodedFormEntity(Params,
				HTTP.UTF_8);
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(httpEntity_Login);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpPost);
		int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
		if (statusCode == HttpStatus.SC_OK) {
			Gson gson = new Gson();
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			msg_Login = gson.fromJson(strResult, Msg_Login.class);
			// The same data.message dereference applies, so a reply lacking data throws rather
			// than returning the bean.
			Log.i("data", msg_Login.data.message.toString());
		} else {
			System.out.println("错误信息："
					+ EntityUtils.toString(httpResponse.getEntity()));
			msg_Login.message = "访问网络错误，错误代码：" + statusCode;
		}
		return msg_Login;
	}

	// 佣金概述和 简介 网页
	public static Msg_YongJin GetReturn_yg(String url) throws Exception {
		// No parameters are appended here; url is requested exactly as passed, so any query it
		// needs must already be in it.
		Msg_YongJin msg_web = new Msg_YongJin();
		HttpGet httpGet = new HttpGet(url);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpGet);
		int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
		if (statusCode == HttpStatus.SC_OK) {
			Gson gson = new Gson();
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			// Nothing touches the result after parsing, so a null from an empty body is returned
			// as is.
			msg_web = gson.fromJson(strResult, Msg_YongJin.class);

		} else {
			System.out.println("错误信息："
					+ EntityUtils.toString(httpResponse.getEntity()));
			msg_web.message = "访问网络错误，错误代码：" + statusCode;
		}
		return msg_web;
	}

	// 我的选项卡信息
	public static Msg_Myself GetReturnMsg_MySelf(String url, String token)
			throws Exception {
		Msg_Myself msg_Myself = new Msg_Myself();
		// Only the token is added, e.g. a url ending in ?m=me becomes one ending in
		// ?m=me&token=t1.
		url += "&" + "token=" + token;
		HttpGet httpGet = new HttpGet(url);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpGet);
		int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
		if (statusCode == HttpStatus.SC_OK) {
			Gson gson = new Gson();
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			msg_Myself = gson.fromJson(strResult, Msg_Myself.class);
			// String concatenation prints "null" when data is missing, so unlike the data.message
			// logs this line tolerates an absent data field, though it still needs msg_Myself
			// itself to be non-null.
			Log.i("data", "message_hd_gg.data=" + msg_Myself.data);
		} else {
			System.out.println("错误信息："
					+ EntityUtils.toString(httpResponse.getEntity()));
			msg_Myself.message = "访问网络错误，错误代码：" + statusCode;
		}
		return msg_Myself;
	}

	// 我的店铺请求
	public static Msg_Mystore GetReturnMsg_Mystore_1(String url, String token)
			throws Exception {
		Msg_Mystore msg_Mystrore = new Msg_Mystore();
		// Sends only the token; the method below builds the same query plus storeid and parses
		// into the same Msg_Mystore type.
		url += "&" + "token=" + token;
		HttpGet httpGet = new HttpGet(url);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpGet);
		int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
		if (statusCode == HttpStatus.SC_OK) {
			Gson gson = new Gson();
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			msg_Mystrore = gson.fromJson(strResult, Msg_Mystore.class);
			Log.i("data", "message_hd_gg.data=" + msg_Mystrore.data);
		} else {
			System.out.println("错误信息："
					+ EntityUtils.toString(httpResponse.getEntity()));
			msg_Mystrore.message = "访问网络错误，错误代码：" + statusCode;
		}
		return msg_Mystrore;
	}

	// 店铺搜索请求
	public static Msg_Mystore GetReturnMsg_Mystore_2(String url, String token,
			String storeid) throws Exception {
		Msg_Mystore msg_Mystrore = new Msg_Mystore();
		// storeid is appended after the token as given, e.g. storeid "12" adds "&storeid=12".
		url += "&" + "token=" + token + "&" + "storeid=" + storeid;
		HttpGet httpGet = new HttpGet(url);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpGet);
		int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
		if (statusCode == HttpStatus.SC_OK) {
			Gson gson = new Gson();
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			msg_Mystrore = gson.fromJson(strResult, Msg_Mystore.class);
			Log.i("data", "message_hd_gg.data=" + msg_Mystrore.data);
		} else {
			System.out.println("错误信息："
					+ EntityUtils.toString(httpResponse.getEntity()));
			msg_Mystrore.message = "访问网络错误，错误代码：" + statusCode;
		}
		return msg_Mystrore;
	}

	// 我的店铺详情
	public static My_Store_Dt GetReturnMsg_Mystore_Dt(String url, String token,
			String jj_id) throws Exception {
		My_Store_Dt msg_My_strore_Dt = new My_Store_Dt();
		// jj_id is sent alongside the token; the next method builds this identical query but
		// parses the reply into a different bean.
		url += "&" + "token=" + token + "&" + "jj_id=" + jj_id;
		HttpGet httpGet = new HttpGet(url);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpGet);
		int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
		if (statusCode == HttpStatus.SC_OK) {
			Gson gson = new Gson();
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			msg_My_strore_Dt = gson.fromJson(strResult, My_Store_Dt.class);
			Log.i("data", "message_hd_gg.data=" + msg_My_strore_Dt.data);
		} else {
			System.out.println("错误信息："
					+ EntityUtils.toString(httpResponse.getEntity()));
			msg_My_strore_Dt.message = "访问网络错误，错误代码：" + statusCode;
		}
		return msg_My_strore_Dt;
	}

	// 我的店铺结楚信息
	public static Msg_JieChu GetReturnMsg_Mystore_Jc(String url, String token,
			String jj_id) throws Exception {
		Msg_JieChu msg_My_strore_Jc = new Msg_JieChu();
		// Same token and jj_id query as the details request; only the url and the reply type
		// differ.
		url += "&" + "token=" + token + "&" + "jj_id=" + jj_id;
		HttpGet httpGet = new HttpGet(url);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpGet);
		int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
		if (statusCode == HttpStatus.SC_OK) {
			Gson gson = new Gson();
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			msg_My_strore_Jc = gson.fromJson(strResult, Msg_JieChu.class);
			Log.i("data", "message_hd_gg.data=" + msg_My_strore_Jc.data);
		} else {
			System.out.println("错误信息："
					+ EntityUtils.toString(httpResponse.getEntity()));
			msg_My_strore_Jc.message = "访问网络错误，错误代码：" + statusCode;
		}
		return msg_My_strore_Jc;
	}

	// 我的客户
	public static Msg_MyCustomer GetReturnMsg_MyCustomer(String url,
			String token) throws Exception {
		Msg_MyCustomer msg_MyCustomer = new Msg_MyCustomer();
		// The customer list query holds just the token, with no page parameter, unlike the paged
		// request further down.
		url += "&" + "token=" + token;
		HttpGet httpGet = new HttpGet(url);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpGet);
		int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
		if (statusCode == HttpStatus.SC_OK) {
			Gson gson = new Gson();
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			msg_MyCustomer = gson.fromJson(strResult, Msg_MyCustomer.class);
			Log.i("data", "message_hd_gg.data=" + msg_MyCustomer.data);
		} else {
			System.out.println("错误信息："
					+ EntityUtils.toString(httpResponse.getEntity()));
			msg_MyCustomer.message = "访问网络错误，错误代码：" + statusCode;
		}
		return msg_MyCustomer;
	}

	// 意见反馈
	public static Msg_FeedBack GetReturnMsg_FbReg(String url, String token,
			List<NameValuePair> Params) throws Exception {
		// Feedback fields go into the POST body while the token goes into the URL query.
		Msg_FeedBack msg_fb = new Msg_FeedBack();
		HttpEntity httpEntity_Login = new UrlEncodedFormEntity(Params,HTTP.UTF_8);
		// The token is joined with '&', so url must already hold a query string even though the
		// other fields travel in the body.
		HttpPost httpPost = new HttpPost(url + "&" + "token=" + token);
		httpPost.setEntity(httpEntity_Login);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpPost);
		int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
		if (statusCode == HttpStatus.SC_OK) {
			Gson gson = new Gson();
			String strResult = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			msg_fb = gson.fromJson(strResult, Msg_FeedBack.class);
			// This method logs the top-level message rather than data.message, so the reply must
			// include a message field or this line throws NullPointerException.
			Log.i("data", msg_fb.message.toString());
		} else {
			System.out.println("错误信息："
					+ EntityUtils.toString(httpResponse.getEntity()));
			msg_fb.message = "访问网络错误，错误代码：" + statusCode;
		}
		return msg_fb;
	}

	// 申请合作
	public static Msg_ShenQingHZ GetReturnMsg_SQHZReg(String url, String token,
			List<NameValuePair> Params) throws Exception {
		Msg_ShenQingHZ msg_sqhz = new Msg_ShenQingHZ();
		HttpEntity httpEntity_Login = new UrlEncodedFormEntity(Params,
				HTTP.UTF_8);
		// Same split as feedback: Params in the body, token in the URL.
		HttpPost httpPost = new HttpPost(url + "&" + "token=" + token);
		httpPost.setEntity(httpEntity_Login);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpPost);
		int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
		if (statusCode == HttpStatus.SC_OK) {
			Gson gson = new Gson();
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			msg_sqhz = gson.fromJson(strResult, Msg_ShenQingHZ.class);
			// Also logs the top-level message, so a reply without one throws here.
			Log.i("data", msg_sqhz.message.toString());
		} else {
			System.out.println("错误信息："
					+ EntityUtils.toString(httpResponse.getEntity()));
			msg_sqhz.message = "访问网络错误，错误代码：" + statusCode;
		}
		return msg_sqhz;
	}

	// 培训班的分享
	public static Msg_Team GetReturnMsg_Team(String url, String token)
			throws Exception {
		Msg_Team msg_Team = new Msg_Team();
		// Only the token is appended; the parsed reply is logged through data by concatenation.
		url += "&" + "token=" + token;
		HttpGet httpGet = new HttpGet(url);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpGet);
		int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
		if (statusCode == HttpStatus.SC_OK) {
			Gson gson = new Gson();
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			msg_Team = gson.fromJson(strResult, Msg_Team.class);
			Log.i("data", "message_hd_gg.data=" + msg_Team.data);
		} else {
			System.out.println("错误信息："
					+ EntityUtils.toString(httpResponse.getEntity()));
			msg_Team.message = "访问网络错误，错误代码：" + statusCode;
		}
		return msg_Team;
	}

	// 我的佣金账户信息
	public static Msg_Yongjin_zh GetReturnMsg_YongJin(String url, String token)
			throws Exception {
		Msg_Yongjin_zh msg_Yj = new Msg_Yongjin_zh();
		// The account request sends only the token and parses into Msg_Yongjin_zh, a different
		// type from the Msg_YongJin page request above.
		url += "&" + "token=" + token;
		HttpGet httpGet = new HttpGet(url);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpGet);
		int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
		if (statusCode == HttpStatus.SC_OK) {
			Gson gson = new Gson();
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			msg_Yj = gson.fromJson(strResult, Msg_Yongjin_zh.class);
			Log.i("data", "message_hd_gg.data=" + msg_Yj.data);
		} else {
			System.out.println("错误信息："
					+ EntityUtils.toString(httpResponse.getEntity()));
			msg_Yj.message = "访问网络错误，错误代码：" + statusCode;
		}
		return msg_Yj;
	}

	// 佣金账户提现
	public static Msg_YongJinTX GetReturnMsg_TXReg(String url, String token,
			List<NameValuePair> Params) throws Exception {
		Msg_YongJinTX msg_YongJinTX = new Msg_YongJinTX();
		HttpEntity httpEntity_Login = new UrlEncodedFormEntity(Params,
				HTTP.UTF_8);
		// Only the token is added to the URL, so every withdrawal field must already be in Params.
		HttpPost httpPost = new HttpPost(url + "&" + "token=" + token);
		httpPost.setEntity(httpEntity_Login);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpPost);
		int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
		if (statusCode == HttpStatus.SC_OK) {
			Gson gson = new Gson();
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			msg_YongJinTX = gson.fromJson(strResult, Msg_YongJinTX.class);
			// A reply without a top-level message throws here, after the server has already
			// handled the request.
			Log.i("data", msg_YongJinTX.message.toString());

		} else {
			System.out.println("错误信息："
					+ EntityUtils.toString(httpResponse.getEntity()));
			msg_YongJinTX.message = "访问网络错误，错误代码：" + statusCode;
		}
		return msg_YongJinTX;

	}

	// 修改是否是真实名称
	public static Msg_ModifyName GetReturnMsg_MNReg(String url, String token,
			List<NameValuePair> Params) throws Exception {
		Msg_ModifyName msg_modifyname = new Msg_ModifyName();
		HttpEntity httpEntity_Login = new UrlEncodedFormEntity(Params,
				HTTP.UTF_8);
		// Params carries the name fields; the token rides in the URL query as in the other
		// logged-in POST requests.
		HttpPost httpPost = new HttpPost(url + "&" + "token=" + token);
		httpPost.setEntity(httpEntity_Login);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpPost);
		int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
		if (statusCode == HttpStatus.SC_OK) {
			Gson gson = new Gson();
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			msg_modifyname = gson.fromJson(strResult, Msg_ModifyName.class);
			// The top-level message is logged, so it must be present in the reply.
			Log.i("data", msg_modifyname.message.toString());

		} else {
			System.out.println("错误信息："
					+ EntityUtils.toString(httpResponse.getEntity()));
			msg_modifyname.message = "访问网络错误，错误代码：" + statusCode;
		}
		return msg_modifyname;

	}

	// 申请绑定店铺
	public static Msg_BindStore GetReturnMsg_BSReg(String url, String token,
			List<NameValuePair> Params) throws Exception {
		Msg_BindStore msg_BindStore = new Msg_BindStore();
		HttpEntity httpEntity_Login = new UrlEncodedFormEntity(Params,
				HTTP.UTF_8);
		// Store binding follows the same POST pattern: form fields in the body, token in the URL.
		HttpPost httpPost = new HttpPost(url + "&" + "token=" + token);
		httpPost.setEntity(httpEntity_Login);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpPost);
		int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
		if (statusCode == HttpStatus.SC_OK) {
			Gson gson = new Gson();
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			msg_BindStore = gson.fromJson(strResult, Msg_BindStore.class);
			Log.i("data", msg_BindStore.message.toString());

		} else {
			System.out.println("错误信息："
					+ EntityUtils.toString(httpResponse.getEntity()));
			msg_BindStore.message = "访问网络错误，错误代码：" + statusCode;
		}
		return msg_BindStore;

	}

	// 绑定我的银行卡
	public static Msg_BankCard GetReturnMsg_BCReg(String url, String token,
			List<NameValuePair> Params) throws Exception {
		Msg_BankCard msg_BankCard = new Msg_BankCard();
		HttpEntity httpEntity_Login = new UrlEncodedFormEntity(Params,
				HTTP.UTF_8);
		// Card details travel in Params; the method adds nothing but the token to the URL.
		HttpPost httpPost = new HttpPost(url + "&" + "token=" + token);
		httpPost.setEntity(httpEntity_Login);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpPost);
		int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
		if (statusCode == HttpStatus.SC_OK) {
			Gson gson = new Gson();
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			msg_BankCard = gson.fromJson(strResult, Msg_BankCard.class);
			// As with the other top-level message logs, a reply missing message throws before
			// returning.
			Log.i("data", msg_BankCard.message.toString());

		} else {
			System.out.println("错误信息："
					+ EntityUtils.toString(httpResponse.getEntity()));
			msg_BankCard.message = "访问网络错误，错误代码：" + statusCode;
		}
		return msg_BankCard;

	}

	// 银行名称
	public static Msg_BankName GetReturnMsg_BI(String url, String token)
			throws Exception {
		Msg_BankName msg_Bank_Name = new Msg_BankName();
		// The bank name list is a GET with only the token appended.
		url += "&" + "token=" + token;
		HttpGet httpGet = new HttpGet(url);// 创建http-get请求
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpGet);
		int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
		if (statusCode == HttpStatus.SC_OK) {
			Gson gson = new Gson();
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			msg_Bank_Name = gson.fromJson(strResult, Msg_BankName.class);
			Log.i("data", "message_hd_gg.data=" + msg_Bank_Name.data);
		} else {
			System.out.println("错误信息："
					+ EntityUtils.toString(httpResponse.getEntity()));
			msg_Bank_Name.message = "访问网络错误，错误代码：" + statusCode;
		}
		return msg_Bank_Name;
	}

	// 修改密码
	public static Msg_Mpw GetReturnMpw_Reg(String url,
			List<NameValuePair> Params, String token) throws Exception {
		// Note the argument order (url, Params, token), which differs from the other
		// token-carrying POST methods that take token before Params; a swapped call site does not
		// compile because the types differ.
		Msg_Mpw msg_Mpw = new Msg_Mpw();
		HttpEntity httpEntity_Login = new UrlEncodedFormEntity(Params,
				HTTP.UTF_8);
		HttpPost httpPost = new HttpPost(url + "&" + "token=" + token);
		httpPost.setEntity(httpEntity_Login);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpPost);
		int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
		if (statusCode == HttpStatus.SC_OK) {
			Gson gson = new Gson();
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			msg_Mpw = gson.fromJson(strResult, Msg_Mpw.class);
			// This reply is logged through data.message, so a reply without data throws here.
			Log.i("data", msg_Mpw.data.message.toString());
		} else {
			System.out.println("错误信息："
					+ EntityUtils.toString(httpResponse.getEntity()));
			msg_Mpw.message = "访问网络错误，错误代码：" + statusCode;
		}
		return msg_Mpw;

	}

	// 找回密码
	public static Msg_Mpw_Out GetReturnMpw_Out_Reg(String url,
			List<NameValuePair> Params) throws Exception {
		Msg_Mpw_Out msg_Mpw_Out = new Msg_Mpw_Out();
		// Password recovery posts to url unchanged, with no token, and parses into its own
		// Msg_Mpw_Out type.
		HttpEntity httpEntity_Login = new UrlEncodedFormEntity(Params,HTTP.UTF_8);
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(httpEntity_Login);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpPost);
		int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
		if (statusCode == HttpStatus.SC_OK) {
			Gson gson = new Gson();
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			msg_Mpw_Out= gson.fromJson(strResult, Msg_Mpw_Out.class);
			// The data.message dereference means a reply lacking data throws before the bean is
			// returned.
			Log.i("data", msg_Mpw_Out.data.message.toString());
		} else {
			System.out.println("错误信息："
					+ EntityUtils.toString(httpResponse.getEntity()));
			msg_Mpw_Out.message = "访问网络错误，错误代码：" + statusCode;
		}
		return msg_Mpw_Out;

	}
	
	
	// 请求地区
		public static Msg_Area GetReturnMsg_AreaReg(String url, String token,
				List<NameValuePair> Params, String id) throws Exception {
			// Besides the form body, both token and id are placed in the URL query, so this
			// request splits its input between the URL and the body.
			Msg_Area msg_area = new Msg_Area();
			HttpEntity httpEntity_Login = new UrlEncodedFormEntity(Params,
					HTTP.UTF_8);
			HttpPost httpPost = new HttpPost(url + "&" + "token=" + token + "&"
					+ "id=" + id);
			httpPost.setEntity(httpEntity_Login);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
			if (statusCode == HttpStatus.SC_OK) {
				Gson gson = new Gson();
				String strResult = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				msg_area = gson.fromJson(strResult, Msg_Area.class);
				// Logs the top-level message, which the reply must include.
				Log.i("data", msg_area.message.toString());

			} else {
				System.out.println("错误信息："
						+ EntityUtils.toString(httpResponse.getEntity()));
				msg_area.message = "访问网络错误，错误代码：" + statusCode;
			}
			return msg_area;

		}
		
		
		//请求城市列表
		public static Msg_CitysList GetReturnMsg_CitysListReg(String url, String token,
				List<NameValuePair> Params) throws Exception {
			Msg_CitysList msg_CitysList = new Msg_CitysList();
			HttpEntity httpEntity_Login = new UrlEncodedFormEntity(Params,
					HTTP.UTF_8);
			// The city list is fetched by POST, with the token in the URL and any filters in
			// Params.
			HttpPost httpPost = new HttpPost(url + "&" + "token=" + token );
			httpPost.setEntity(httpEntity_Login);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
			if (statusCode == HttpStatus.SC_OK) {
				Gson gson = new Gson();
				String strResult = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				msg_CitysList = gson.fromJson(strResult, Msg_CitysList.class);
				Log.i("data", msg_CitysList.message.toString());

			} else {
				System.out.println("错误信息："
						+ EntityUtils.toString(httpResponse.getEntity()));
				msg_CitysList.message = "访问网络错误，错误代码：" + statusCode;
			}
			return msg_CitysList;

		}
		
		
		//精准选房
		public static Msg_AccurateChose GetReturnMsg_AC(String url,String token)
				throws Exception {
			Msg_AccurateChose msg_AccurateChose = new Msg_AccurateChose();
			// Only the token is appended; the reply is logged through data.
			url += "&" + "token=" + token;
			HttpGet httpGet = new HttpGet(url);// 创建http-get请求
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
			if (statusCode == HttpStatus.SC_OK) {
				Gson gson = new Gson();
				String strResult = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				msg_AccurateChose = gson.fromJson(strResult, Msg_AccurateChose.class);
				Log.i("data", "message_hd_gg.data=" + msg_AccurateChose.data);
			} else {
				System.out.println("错误信息："
						+ EntityUtils.toString(httpResponse.getEntity()));
				msg_AccurateChose.message = "访问网络错误，错误代码：" + statusCode;
			}
			return msg_AccurateChose;
		}
		
		
		//添加客户的提交
		public static Msg_AddCustom GetReturnMsg_AddCusReg(String url, List<NameValuePair> Params,String token)
				throws Exception {
			// Argument order here is (url, Params, token), the same as the password change method
			// and unlike most other POST methods.
			Msg_AddCustom msg_AddCustom = new Msg_AddCustom();
			HttpEntity httpEntity_Login = new UrlEncodedFormEntity(Params,
					HTTP.UTF_8);
			// The token is the only addition to the URL; all customer fields come from Params.
			HttpPost httpPost = new HttpPost(url + "&" + "token=" + token );
			httpPost.setEntity(httpEntity_Login);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
			if (statusCode == HttpStatus.SC_OK) {
				Gson gson = new Gson();
				String strResult = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				msg_AddCustom = gson.fromJson(strResult, Msg_AddCustom.class);
				// Logged through data.message, so the reply must contain a data object with a
				// message.
				Log.i("data", msg_AddCustom.data.message.toString());

			} else {
				System.out.println("错误信息："
						+ EntityUtils.toString(httpResponse.getEntity()));
				msg_AddCustom.message = "访问网络错误，错误代码：" + statusCode;
			}
			return msg_AddCustom;

		}
		
		//客户adapter
		public static Msg_Frag_Cus GetReturnMsg_Cus(String url,String token,int page)
				throws Exception {
			Msg_Frag_Cus msg_Frag_Custom = new Msg_Frag_Cus();
			// page follows the token, e.g. page 2 adds "&page=2"; the reply shares the
			// Msg_Frag_Cus type with the flagid and keyword requests below.
			url += "&" + "token=" + token + "&"+"page=" +page;
			HttpGet httpGet = new HttpGet(url);// 创建http-get请求
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
			if (statusCode == HttpStatus.SC_OK) {
				Gson gson = new Gson();
				String strResult = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				msg_Frag_Custom = gson.fromJson(strResult, Msg_Frag_Cus.class);
				Log.i("data", "message_hd_gg.data=" + msg_Frag_Custom.data);
			} else {
				System.out.println("错误信息："
						+ EntityUtils.toString(httpResponse.getEntity()));
				msg_Frag_Custom.message = "访问网络错误，错误代码：" + statusCode;
			}
			return msg_Frag_Custom;
		}
		
		//顶部的刷新  置顶的获取以及未置顶的获取
		public static Msg_Frag_Cus GetReturnMsg_TopCus(String url,String token,int flagid)
				throws Exception {
			Msg_Frag_Cus msg_Frag_Custom = new Msg_Frag_Cus();
			// flagid is written in decimal after the token, e.g. flagid 1 adds "&flagid=1", and
			// the reply is parsed into the same Msg_Frag_Cus type as the paged list.
			url += "&" + "token=" + token + "&"+"flagid=" +flagid;
			HttpGet httpGet = new HttpGet(url);// 创建http-get请求
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
			if (statusCode == HttpStatus.SC_OK) {
				Gson gson = new Gson();
				String strResult = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				msg_Frag_Custom = gson.fromJson(strResult, Msg_Frag_Cus.class);
				Log.i("data", "message_hd_gg.data=" + msg_Frag_Custom.data);
			} else {
				System.out.println("错误信息："
						+ EntityUtils.toString(httpResponse.getEntity()));
				msg_Frag_Custom.message = "访问网络错误，错误代码：" + statusCode;
			}
			return msg_Frag_Custom;
		}
		
		//客户详情
		public static Msg_CustomDetail GetReturnMsg_CustomDatilReg(String url,
				String token,String kehuid) throws Exception {
			Msg_CustomDetail msg_CustomDetail = new Msg_CustomDetail();
			// kehuid is inserted after the token as given, e.g. kehuid "8" adds "&kehuid=8".
			url += "&" + "token=" + token +"&"+"kehuid="+kehuid;
			HttpGet httpGet = new HttpGet(url);// 创建http-get请求
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
			if (statusCode == HttpStatus.SC_OK) {
				Gson gson = new Gson();
				String strResult = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				msg_CustomDetail = gson.fromJson(strResult, Msg_CustomDetail.class);
				Log.i("data", "message_hd_gg.data=" + msg_CustomDetail.data);
			} else {
				System.out.println("错误信息："
						+ EntityUtils.toString(httpResponse.getEntity()));
				msg_CustomDetail.message = "访问网络错误，错误代码：" + statusCode;
			}
			return msg_CustomDetail;
		}
		
		//编辑跟进
		public static Msg_CusEdit_Keep GetReturnMsg_KeepCusReg(String url,
				String token,List<NameValuePair> 
				Params,String kehuid) throws Exception {
			Msg_CusEdit_Keep msg_CusEdit_Keep = new Msg_CusEdit_Keep();
			HttpEntity httpEntity_Login = new UrlEncodedFormEntity(Params,
					HTTP.UTF_8);
			// kehuid and the token go into the URL while the follow-up fields go in the body; the
			// argument order is (url, token, Params, kehuid).
			HttpPost httpPost = new HttpPost(url + "&" + "token=" + token + "&"
					+ "kehuid=" + kehuid);
			httpPost.setEntity(httpEntity_Login);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
			if (statusCode == HttpStatus.SC_OK) {
				Gson gson = new Gson();
				String strResult = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				msg_CusEdit_Keep = gson.fromJson(strResult, Msg_CusEdit_Keep.class);
				// Logs the top-level message, so a reply without it throws here.
				Log.i("data", msg_CusEdit_Keep.message.toString());

			} else {
				System.out.println("错误信息："
						+ EntityUtils.toString(httpResponse.getEntity()));
				msg_CusEdit_Keep.message = "访问网络错误，错误代码：" + statusCode;
			}
			return msg_CusEdit_Keep;

		}
		
		
		//删除客户
		public static Msg_CusEdit_Delete GetReturnMsg_DeleteCusReg(String url,String token,String kehuid)
				throws Exception {
			Msg_CusEdit_Delete msg_CusEdit_Delete= new Msg_CusEdit_Delete();
			// The delete is a GET with kehuid in the query string, so calling this twice sends the
			// same request twice.
			url += "&" + "token=" + token +"&"+"kehuid="+kehuid;
			HttpGet httpGet = new HttpGet(url);// 创建http-get请求
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
			if (statusCode == HttpStatus.SC_OK) {
				Gson gson = new Gson();
				String strResult = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				msg_CusEdit_Delete = gson.fromJson(strResult, Msg_CusEdit_Delete.class);
				// The outcome is logged from data by concatenation, which prints "null" rather
				// than throwing when data is absent.
				Log.i("data", "message_hd_gg.data=" + msg_CusEdit_Delete.data);
			} else {
				System.out.println("错误信息："
						+ EntityUtils.toString(httpResponse.getEntity()));
				msg_CusEdit_Delete.message = "访问网络错误，错误代码：" + statusCode;
			}
			return msg_CusEdit_Delete;
		}
		
		
		//用户跟进记录
		public static Msg_CustomNote GetReturnMsg_CustomNoteReg(String url,String token)
				throws Exception {
			Msg_CustomNote msg_CustomNote= new Msg_CustomNote();
			// No customer id is sent with this request, only the token.
			url += "&" + "token=" + token ;
			HttpGet httpGet = new HttpGet(url);// 创建http-get请求
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
			if (statusCode == HttpStatus.SC_OK) {
				Gson gson = new Gson();
				String strResult = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				msg_CustomNote = gson.fromJson(strResult, Msg_CustomNote.class);
				Log.i("data", "message_hd_gg.data=" + msg_CustomNote.data);
			} else {
				System.out.println("错误信息："
						+ EntityUtils.toString(httpResponse.getEntity()));
				msg_CustomNote.message = "访问网络错误，错误代码：" + statusCode;
			}
			return msg_CustomNote;
		}
		
		
		//客户搜索
		public static Msg_Frag_Cus GetReturnMsg_CusSearch(String url,String token,String keywords) throws Exception {
			Msg_Frag_Cus msg_Custom = new Msg_Frag_Cus();
			// keywords is appended as passed after the token, so the caller decides how it is
			// encoded.
			url += "&" + "token=" + token + "&"+"keywords="+keywords;
			HttpGet httpGet = new HttpGet(url);// 创建http-get请求
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
			if (statusCode == HttpStatus.SC_OK) {
				Gson gson = new Gson();
				String strResult = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				// No log line follows, so an empty body returns null to the caller instead of
				// throwing.
				msg_Custom = gson.fromJson(strResult, Msg_Frag_Cus.class);
			} else {
				System.out.println("错误信息："
						+ EntityUtils.toString(httpResponse.getEntity()));
				msg_Custom.message = "访问网络错误，错误代码：" + statusCode;
			}
			return msg_Custom;
		}
		
		//客户列表的刷新功能
		public static Msg_CusTop GetReturnMsg_CusTop(String url,String token)
				throws Exception {
			Msg_CusTop msg_Frag_CustomTop = new Msg_CusTop();
			// Only the token is added; the reply is parsed into Msg_CusTop rather than the
			// Msg_Frag_Cus type of the other customer list requests.
			url += "&" + "token=" + token ;
			HttpGet httpGet = new HttpGet(url);// 创建http-get请求
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
			if (statusCode == HttpStatus.SC_OK) {
				Gson gson = new Gson();
				String strResult = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				msg_Frag_CustomTop = gson.fromJson(strResult, Msg_CusTop.class);
				Log.i("data", "message_hd_gg.data=" + msg_Frag_CustomTop.data);
			} else {
				System.out.println("错误信息："
						+ EntityUtils.toString(httpResponse.getEntity()));
				msg_Frag_CustomTop.message = "访问网络错误，错误代码：" + statusCode;
			}
			return msg_Frag_CustomTop;
		}
		
		
		//HouseChose刷新
		public static Msg_HouseChose GetReturnMsg_HC_Top(String url,String token,int city_id)
				throws Exception {
			Msg_HouseChose msg_HouseChose = new Msg_HouseChose();
			// city_id is written in decimal after the token, e.g. city_id 3 adds "&city_id=3".
			url += "&" + "token=" + token +"&"+"city_id="+city_id;
			HttpGet httpGet= new HttpGet(url);// 创建http-get请求
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
			if (statusCode == HttpStatus.SC_OK) {
				Gson gson = new Gson();
				String strResult = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				msg_HouseChose = gson.fromJson(strResult, Msg_HouseChose.class);
				Log.i("data", "message_hd_gg.data=" + msg_HouseChose.data);
			} else {
				System.out.println("错误信息："+ EntityUtils.toString(httpResponse.getEntity()));
				msg_HouseChose.message = "访问网络错误，错误代码：" + statusCode;
			}
			return msg_HouseChose;
		}
		
		
		//营销专员姓名
		public static Msg_CustomExecutive GetReturnMsg_Executive(String url,String token)
				throws Exception {
			Msg_CustomExecutive msg_Executive_Name = new Msg_CustomExecutive();
			// Only the token is sent; the reply is logged through data.
			url += "&" + "token=" + token ;
			HttpGet httpGet= new HttpGet(url);// 创建http-get请求
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
			if (statusCode == HttpStatus.SC_OK) {
				Gson gson = new Gson();
				String strResult = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				msg_Executive_Name = gson.fromJson(strResult, Msg_CustomExecutive.class);
				Log.i("data", "message_hd_gg.data=" + msg_Executive_Name.data);
			} else {
				System.out.println("错误信息："+ EntityUtils.toString(httpResponse.getEntity()));
				msg_Executive_Name.message = "访问网络错误，错误代码：" + statusCode;
			}
			return msg_Executive_Name;
		}
		
		//真实姓名
		public static Msg_TrueName_Get GetReturnMsg_TrueName(String url,String token)
				throws Exception {
			Msg_TrueName_Get msg_True_Name= new Msg_TrueName_Get();
			// Like the other profile lookups, only the token is appended.
			url += "&" + "token=" + token ;
			HttpGet httpGet= new HttpGet(url);// 创建http-get请求
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
			if (statusCode == HttpStatus.SC_OK) {
				Gson gson = new Gson();
				String strResult = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				msg_True_Name = gson.fromJson(strResult, Msg_TrueName_Get.class);
				Log.i("data", "message_hd_gg.data=" + msg_True_Name.data);
			} else {
				System.out.println("错误信息："+ EntityUtils.toString(httpResponse.getEntity()));
				msg_True_Name.message = "访问网络错误，错误代码：" + statusCode;
			}
			return msg_True_Name;
		}
		
		
		//检查更新
		public static Msg_CheckVersion GetReturnMsg_CheeckVersion(String url)
				throws Exception {
			// The version check adds nothing to url and sends no token, so it can be called
			// without one.
			Msg_CheckVersion msg_CheckVersion= new Msg_CheckVersion();
			HttpGet httpGet= new HttpGet(url );// 创建http-get请求
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int statusCode = httpResponse.getStatusLine().getStatusCode();// 获取返回状态
			if (statusCode == HttpStatus.SC_OK) {
				Gson gson = new Gson();
				String strResult = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				msg_CheckVersion = gson.fromJson(strResult, Msg_CheckVersion.class);
				// The log touches msg_CheckVersion.data, so an empty reply body throws
				// NullPointerException here rather than returning null.
				Log.i("data", "message_hd_gg.data=" + msg_CheckVersion.data);
			} else {
				System.out.println("错误信息："+ EntityUtils.toString(httpResponse.getEntity()));
				msg_CheckVersion.message = "访问网络错误，错误代码：" + statusCode;
			}
			return msg_CheckVersion;
		}

}
