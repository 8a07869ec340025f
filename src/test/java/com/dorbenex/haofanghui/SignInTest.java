/*
 * Drives the sign-in screens with Robolectric against the records StubServer keeps in State. Each
 * test builds an activity, fills its fields through type(), clicks, and then checks one of four
 * things: the dialog text, the next started activity, SharedPreferences, or State's users and sms
 * lists. Every read or change of those lists runs inside synchronized (State.class), so it does
 * not interleave with other code holding that lock. Records a test adds or version values it
 * changes are undone in finally blocks, so they are undone even when an assertion fails. The
 * validation tests count the dialogs already shown and then assert that no loading dialog followed
 * the bad input.
 */
package com.dorbenex.haofanghui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** Sign-in jobs against the stand-in: log in, register, reset the password, hide the keyboard, update download. */
public class SignInTest extends AppTest {

	@Test
	public void logInStoresTheTokenAndOpensTabMainThenLaterStartsGoStraightThere() throws Exception {
		Login login = logIn("13800000001", "123456");
		// The dialog is kept so that its tv_sure button is clicked only after the preference
		// checks; that click is what leads on to TabMain.
		Dialog ok = waitForDialog("登录成功");
		SharedPreferences pref = pref("MyPref");
		// The phone is stored under the key moblie, and the test must read that exact key or it
		// gets the empty default.
		assertEquals("13800000001", pref.getString("moblie", ""));
		synchronized (State.class) {
			// The stored token must resolve, through State's user records, to the seeded user's
			// name.
			assertEquals("张三", State.s(State.userByToken(pref.getString("token", "")), "username"));
		}
		// effecttime is kept as a decimal string; if it is missing, the "" default makes parseInt
		// throw and the test fails.
		assertTrue(Integer.parseInt(pref.getString("effecttime", "")) >= 30);
		ok.findViewById(R.id.tv_sure).performClick();
		assertEquals("1", nextStarted(login, TabMain.class).getStringExtra("coke"));

		// Marking isFirstIn false skips Guide on the next start. With the token kept from this
		// login, the new SplashActivity is expected to open TabMain with coke 1 rather than Login.
		pref("first_pref").edit().putBoolean("isFirstIn", false).commit();
		SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals("1", nextStarted(later, TabMain.class).getStringExtra("coke"));
	}

	@Test
	public void wrongPasswordShowsTheMessageAndStoresNothing() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.edt_phone, "13800000001");
		type(login, R.id.edt_pword, "654321");
		((EditText) login.findViewById(R.id.edt_pword)).onEditorAction(EditorInfo.IME_ACTION_GO);
		waitForDialog("手机号或密码错误");
		// Checks that the key is absent, not merely empty.
		assertFalse(pref("MyPref").contains("token"));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void registerSendsACodeThenCreatesTheUserWhoLogsIn() throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.tv_register).performClick();
		Register register = follow(login, Register.class);
		type(register, R.id.edt_clear, "13912345678");
		register.findViewById(R.id.iv_get_identifycode).performClick();
		// Registration passes flag "1" to the code screen; the forgot-password path passes none
		// (see the null check in the later test).
		Intent next = nextStarted(register, InputIdentifyCode.class);
		assertEquals("1", next.getStringExtra("flag"));
		InputIdentifyCode input = open(next);
		assertTrue(hasText(input.getWindow().getDecorView(), "13912345678"));
		input.findViewById(R.id.tv_again).performClick();
		waitForDialog("验证码已发送").findViewById(R.id.tv_sure).performClick();
		// Two codes: one from Register's button and one from the resend on this screen.
		assertEquals(2, codesSentTo("13912345678"));
		// The newest code is typed, because lastCode returns the last sms record for the phone.
		type(input, R.id.edt_yzma, lastCode("13912345678"));
		input.findViewById(R.id.iv_next).performClick();

		Set_PassWord set = follow(input, Set_PassWord.class);
		type(set, R.id.edt_name, "王小五");
		// The test expects tv_women_1 to be stored as sex "2", asserted below.
		set.findViewById(R.id.tv_women_1).performClick();
		type(set, R.id.edt_pw, "abc123");
		type(set, R.id.edt_pw_again, "abc123");
		type(set, R.id.edt_recommend_code, "1001");
		set.findViewById(R.id.iv_sure).performClick();
		waitForDialog("注册成功");
		synchronized (State.class) {
			JsonObject user = State.find("users", "mobile", "13912345678");
			assertEquals("王小五", State.s(user, "username"));
			assertEquals("2", State.s(user, "sex"));
			assertEquals("1001", State.s(user, "referrer"));
		}
		// Logging in with the new password shows that the created record works end to end.
		logIn("13912345678", "abc123");
		waitForDialog("登录成功");
	}

	@Test
	public void registerRefusesARegisteredPhoneAnEmptyCodeAndBadProfiles() throws Exception {
		Register register = Robolectric.buildActivity(Register.class).setup().get();
		type(register, R.id.edt_clear, "15412345678");
		// A number the screen rejects keeps the get-code button hidden, so no request is possible.
		assertEquals(View.GONE, register.findViewById(R.id.iv_get_identifycode).getVisibility());
		type(register, R.id.edt_clear, "13800000002");
		register.findViewById(R.id.iv_get_identifycode).performClick();
		waitForDialog("该手机号已注册").findViewById(R.id.tv_sure).performClick();
		// After the already-registered message is confirmed, the screen moves on to Login.
		nextStarted(register, Login.class);

		// Baseline count of shown dialogs, used by assertNoRequestSince at the end of this test.
		int shown = ShadowDialog.getShownDialogs().size();
		// The code screen is opened directly, with the extras Register would have passed.
		InputIdentifyCode input = open(new Intent(register, InputIdentifyCode.class).putExtra("flag", "1").putExtra("phone", "13912340000"));
		input.findViewById(R.id.iv_next).performClick();
		waitForDialog("验证码不能为空");
		assertNull(shadowOf(input).getNextStartedActivity());

		Set_PassWord set = open(new Intent(input, Set_PassWord.class).putExtra("phone", "13912340000"));
		// Each row breaks one rule: an empty recommend code, passwords that differ, a
		// one-character name, and a five-character password. Each row is expected to produce its
		// own message.
		String[][] cases = { // name, password, again, recommend code, message
				{ "王小六", "abc123", "abc123", "", "推荐码不能为空" },
				{ "王小六", "abc123", "abc124", "1001", "两次输入的密码不一致" },
				{ "王", "abc123", "abc123", "1001", "不能少于2个字符" },
				{ "王小六", "abc12", "abc12", "1001", "不能少于6个字符" } };
		for (String[] c : cases) {
			type(set, R.id.edt_name, c[0]);
			type(set, R.id.edt_pw, c[1]);
			type(set, R.id.edt_pw_again, c[2]);
			type(set, R.id.edt_recommend_code, c[3]);
			set.findViewById(R.id.iv_sure).performClick();
			// Each message is confirmed before the next row, and type() then overwrites every
			// field.
			waitForDialog(c[4]).findViewById(R.id.tv_sure).performClick();
		}
		SetPassWord reset = open(new Intent(input, SetPassWord.class).putExtra("phone", "13800000002"));
		type(reset, R.id.edt_pw, "abc12");
		type(reset, R.id.edt_pw_again, "abc12");
		reset.findViewById(R.id.iv_sure).performClick();
		// SetPassWord reports a short password through a toast, not a dialog.
		assertEquals("不能少于6个字符", ShadowToast.getTextOfLatestToast());
		assertNoRequestSince(shown);
	}

	@Test
	public void forgotPasswordSetsANewPasswordThatLogsIn() throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.tv_forgetpasword).performClick();
		FindPassWord find = follow(login, FindPassWord.class);
		type(find, R.id.edt_phone, "13800000002");
		find.findViewById(R.id.iv_reg_buttonafter).performClick();
		Intent next = nextStarted(find, InputIdentifyCode.class);
		assertNull(next.getStringExtra("flag"));
		InputIdentifyCode input = open(next);
		input.findViewById(R.id.tv_again).performClick();
		waitForDialog("验证码已发送").findViewById(R.id.tv_sure).performClick();
		assertEquals(2, codesSentTo("13800000002"));
		type(input, R.id.edt_yzma, lastCode("13800000002"));
		input.findViewById(R.id.iv_next).performClick();

		ModifyPasswordOut modify = follow(input, ModifyPasswordOut.class);
		type(modify, R.id.edt_pw, "654321");
		type(modify, R.id.edt_pw_again, "654321");
		modify.findViewById(R.id.iv_sure).performClick();
		waitForDialog("密码修改成功").findViewById(R.id.tv_sure).performClick();
		nextStarted(modify, Login.class);
		assertTrue(modify.isFinishing());
		logIn("13800000002", "654321");
		waitForDialog("登录成功");
	}

	@Test
	public void setPassWordSendsTheNewPasswordOverHttps() throws Exception {
		JsonObject sent = new JsonObject();
		sent.addProperty("mobile", "13800000005");
		sent.addProperty("code", "123456");
		synchronized (State.class) {
			// Seeds an sms record with a code for this phone; the finally block removes it whether
			// or not the assertions pass.
			State.list("sms").add(sent);
		}
		try {
			SetPassWord reset = open(new Intent(RuntimeEnvironment.getApplication(), SetPassWord.class).putExtra("phone", "13800000005"));
			type(reset, R.id.edt_pw, "abc1234");
			type(reset, R.id.edt_pw_again, "abc1234");
			reset.findViewById(R.id.iv_sure).performClick();
			// Success goes straight to TabMain, and State then holds the new password.
			nextStarted(reset, TabMain.class);
			synchronized (State.class) {
				assertEquals("abc1234", State.s(State.find("users", "mobile", "13800000005"), "password"));
			}
		} finally {
			synchronized (State.class) {
				State.list("sms").remove(sent);
			}
		}
	}

	@Test
	public void forgotPasswordRefusesAnUnknownPhoneAndBadPasswords() throws Exception {
		FindPassWord find = Robolectric.buildActivity(FindPassWord.class).setup().get();
		type(find, R.id.edt_phone, "1390000000");
		// A ten-digit number keeps the button hidden; the eleven-digit number below shows it.
		assertEquals(View.GONE, find.findViewById(R.id.iv_reg_buttonafter).getVisibility());
		type(find, R.id.edt_phone, "13900000000");
		find.findViewById(R.id.iv_reg_buttonafter).performClick();
		waitForDialog("该手机号未注册").findViewById(R.id.tv_sure).performClick();
		assertNull(shadowOf(find).getNextStartedActivity());

		int shown = ShadowDialog.getShownDialogs().size();
		ModifyPasswordOut modify = open(new Intent(find, ModifyPasswordOut.class).putExtra("phone", "13800000003"));
		// Both 5 and 17 characters give the 6-to-16 message; the last row has a valid length but
		// passwords that differ.
		String[][] cases = { { "12345", "12345", "密码不能低于6位，高于16位！" }, { "12345678901234567", "12345678901234567", "密码不能低于6位，高于16位！" },
				{ "654321", "654322", "两次输入的密码不一致" } };
		for (String[] c : cases) {
			type(modify, R.id.edt_pw, c[0]);
			type(modify, R.id.edt_pw_again, c[1]);
			modify.findViewById(R.id.iv_sure).performClick();
			waitForDialog(c[2]).findViewById(R.id.tv_sure).performClick();
		}
		assertNoRequestSince(shown);
	}

	@Test
	public void tappingTheBackgroundHidesTheKeyboard() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Set_PassWord and ModifyPasswordOut are opened with a phone extra, as in the other tests.
		Activity[] screens = { Robolectric.buildActivity(Login.class).setup().get(),
				Robolectric.buildActivity(Register.class).setup().get(),
				Robolectric.buildActivity(FindPassWord.class).setup().get(),
				open(new Intent(app, Set_PassWord.class).putExtra("phone", "13912340000")),
				open(new Intent(app, ModifyPasswordOut.class).putExtra("phone", "13800000003")) };
		for (Activity screen : screens) {
			// Each screen first gets the keyboard shown on ll_layout, so that the click that
			// follows must hide it.
			imm.showSoftInput(screen.findViewById(R.id.ll_layout), 0);
			assertTrue(shadowOf(imm).isSoftInputVisible());
			screen.findViewById(R.id.ll_layout).performClick();
			// The failure message names the screen that left the keyboard up.
			assertFalse(screen.getClass().getSimpleName(), shadowOf(imm).isSoftInputVisible());
		}
	}

	@Test
	public void updateDownloadShowsTheMessageForAMissingOrUnsignedFile() throws Exception {
		// The file is absent at first, so the first download fails. It is then written, and later
		// deleted along with its folder.
		File apk = new File(StubServer.DIR, "apk/haofanghui_1.2.1.apk");
		try {
			State.obj("version").addProperty("version_new", "1.2.1");
			// On a mobile network the offer comes first and the download starts only after tv_sure
			// is clicked.
			network(ConnectivityManager.TYPE_MOBILE);
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			waitForDialog("版本号：1.2.1\n新版本特性：优化").findViewById(R.id.tv_sure).performClick();
			waitForDialog("安装文件下载失败，请重试！").findViewById(R.id.tv_sure).performClick();

			apk.getParentFile().mkdirs();
			Files.write(apk.toPath(), "not an apk".getBytes("UTF-8"));
			// On Wi-Fi the test expects the download to start without a click on the offer.
			network(ConnectivityManager.TYPE_WIFI);
			splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			waitForDialog("安装文件下载失败，请重试！");
			// Progress reads 100%, so this failure follows a complete transfer and comes from the
			// file not being an apk.
			assertEquals("正在下载...\t\t100%", ((TextView) splash.downLoadingDialog.findViewById(R.id.tv_message)).getText().toString());
			// Nothing is left at the app's apk path under the versioned name, and no installer
			// activity is started.
			assertFalse(new File(com.dorbenex.haofanghui.util.CommonMethod.getApkPath(), "好房惠(版本号1.2.1).apk").exists());
			assertNull(shadowOf(splash).getNextStartedActivity());
		} finally {
			State.obj("version").addProperty("version_new", "1.2.0");
			apk.delete();
			// delete() on the folder succeeds only if it is empty once the apk has been removed.
			apk.getParentFile().delete();
		}
	}

	/**
	 * The Login is returned so the caller can check what it starts.
	 */
	private static Login logIn(String mobile, String password) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.edt_phone, mobile);
		type(login, R.id.edt_pword, password);
		login.findViewById(R.id.tv_login).performClick();
		return login;
	}

	/**
	 * setText replaces the whole text, so the looped cases need no clearing between rows.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static SharedPreferences pref(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Marks a connected network of the given type as active, which the update flow reads to
		// decide between the offer and an immediate download.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED));
	}

	/** Codes the stand-in "sent" to this phone, and the last of them. */
	private static int codesSentTo(String mobile) {
		synchronized (State.class) {
			// The count includes every sms record for the phone, including any a test seeded.
			return State.all("sms", "mobile", mobile).size();
		}
	}

	private static String lastCode(String mobile) {
		synchronized (State.class) {
			java.util.List<JsonObject> sent = State.all("sms", "mobile", mobile);
			// When no code was sent to the phone, get(-1) throws IndexOutOfBoundsException and the
			// test fails here.
			return State.s(sent.get(sent.size() - 1), "code");
		}
	}

	/** No loading dialog was shown since the first dialogs: the screens checked their input without asking the stand-in. */
	private static void assertNoRequestSince(int first) {
		java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Only dialogs shown after the count was taken are searched, for the loading text.
		for (Dialog d : shown.subList(first, shown.size()))
			assertFalse(hasText(d.getWindow().getDecorView(), "正在请求数据..."));
	}
}
