/*
 * Robolectric tests for the account tab's header and the screens opened from it or from settings:
 * profile, verification with gallery and camera photos, name, sex, password, store binding,
 * applications, feedback and plain pages. Each test signs in as a user whose server record fixes
 * what is shown, drives the screens with clicks, polls asynchronous loads with waitUntil and reads
 * messages with waitForDialog. Effects are confirmed in State under synchronized (State.class),
 * and activity results are handed back by hand with receiveResult. The account helper keeps the
 * TabMain controller in tab so a test can pause and resume it.
 */
package com.dorbenex.haofanghui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** The account tab: header, settings and the screens it opens, against the stand-in. */
public class AccountTest extends AppTest {
	/**
	 * Image copied in wherever a test needs a picked or captured photo.
	 */
	private static final File PICTURE = new File("stubs/server/img/avatar.png");
	/**
	 * Set by account() and used to pause and resume the tab after settings changes.
	 */
	private ActivityController<TabMain> tab;

	@Test
	public void headerShowsTheProfileWithRowsByFlagAndPullDownReloads() {
		TabMain t = account("13800000001");
		assertEquals("张三", text(t, R.id.tv_name));
		assertEquals("已认证", text(t, R.id.tv_identify));
		assertEquals("门店码:880001", text(t, R.id.tv_mdm));
		assertEquals("推荐码:1001", text(t, R.id.tv_recommendcode));
		assertEquals("5600", text(t, R.id.tv_yj));
		assertEquals("2", text(t, R.id.tv_td));
		// This user gets the customer-service row but neither store row; the other user type below
		// gets the opposite.
		assertEquals(View.GONE, t.findViewById(R.id.rl_wdmd).getVisibility());
		assertEquals(View.GONE, t.findViewById(R.id.rl_wdkh).getVisibility());
		assertEquals(View.VISIBLE, t.findViewById(R.id.rl_kfzy).getVisibility());

		synchronized (State.class) {
			// Changing the stored points first lets the refresh prove that the header was reloaded
			// from the server.
			State.find("users", "mobile", "13800000001").addProperty("jifen", "45");
		}
		PullToRefreshListView list = (PullToRefreshListView) t.findViewById(R.id.pull_refresh_list);
		list.setRefreshing(); // where a pull down ends
		assertTrue(waitUntil(() -> text(t, R.id.tv_jf).equals("45")));
		// The refresh counts as finished once the reload is done.
		assertFalse(list.isRefreshing());

		TabMain jingfu = account("13800000004");
		assertEquals(View.VISIBLE, jingfu.findViewById(R.id.rl_wdkh).getVisibility());
		assertEquals(View.GONE, jingfu.findViewById(R.id.rl_wdmd).getVisibility());
		assertEquals(View.GONE, jingfu.findViewById(R.id.rl_kfzy).getVisibility());
	}

	@Test
	public void pullDownStopsSpinningWhenTheServerRefuses() {
		TabMain t = account("13800000001");
		// A token the server does not know makes the reload fail with a sign-in dialog, but the
		// spinner must still stop.
		t.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("token", "expired").commit();
		PullToRefreshListView list = (PullToRefreshListView) t.findViewById(R.id.pull_refresh_list);
		list.setRefreshing();
		waitForDialog("请先登录");
		assertFalse(list.isRefreshing());
	}

	@Test
	public void managerSeesHisVerificationData() throws Exception {
		TabMain t = account("13800000003");
		// A manager has the store row. The manager's verification opens read-only, with the commit
		// button gone and the card photo loaded.
		assertEquals("店长", text(t, R.id.tv_identify));
		assertEquals(View.VISIBLE, t.findViewById(R.id.rl_wdmd).getVisibility());
		t.findViewById(R.id.tv_identify).performClick();
		TrueName tn = follow(t, TrueName.class);
		assertTrue(waitUntil(() -> text(tn, R.id.et_cardnumber).equals("410102198501015678")));
		assertEquals("王店长", text(tn, R.id.et_writename));
		assertEquals(View.GONE, tn.tv_commit.getVisibility());
		assertTrue(waitUntil(() -> tn.imgcontainer.getDrawable() instanceof BitmapDrawable));
	}

	@Test
	public void settingsShowTheProfileAndOpenTheirScreens() throws Exception {
		TabMain t = account("13800000001");
		t.findViewById(R.id.iv_headpicture).performClick();
		Set_Up s = follow(t, Set_Up.class);
		assertEquals("张三", text(s, R.id.tv_username));
		assertEquals("男", text(s, R.id.tv_sex));
		assertEquals("已认证", text(s, R.id.tv_truename));
		assertEquals("880001", text(s, R.id.tv_storenumber));
		s.findViewById(R.id.rl_mdy_name).performClick();
		// Rows pass current values as extras. The sex extra is the stored code "1", not the shown
		// text, and isok is "2" for a verified user.
		assertEquals("张三", nextStarted(s, ModifyName.class).getStringExtra("username"));
		s.findViewById(R.id.rl_sex).performClick();
		assertEquals("1", nextStarted(s, ModifySex.class).getStringExtra("sex"));
		s.findViewById(R.id.rl_truename).performClick();
		assertEquals("2", nextStarted(s, TrueName.class).getStringExtra("isok"));
		s.findViewById(R.id.rl_modifypword).performClick();
		nextStarted(s, ModifiyPassWordIn.class);
		s.findViewById(R.id.rl_bank_card).performClick();
		nextStarted(s, BankCard.class);
		s.findViewById(R.id.rl_bindstore).performClick();
		nextStarted(s, BindStore_Red.class);
		// Back finishes the settings screen.
		s.findViewById(R.id.iv_back).performClick();
		assertTrue(s.isFinishing());
	}

	@Test
	public void nameAndSexChangesComeBackToSettingsAndTheHeader() throws Exception {
		TabMain t = account("13800000005");
		t.findViewById(R.id.iv_headpicture).performClick();
		Set_Up s = follow(t, Set_Up.class);

		s.findViewById(R.id.rl_mdy_name).performClick();
		Intent i = nextStarted(s, ModifyName.class);
		ModifyName mn = open(i);
		mn.btn_modify_queding.performClick();
		// An empty name is refused before anything is sent.
		waitForDialog("名字不能为空！");
		mn.et_modifyname.setText("钱小五");
		mn.btn_modify_queding.performClick();
		sure(waitForDialog("修改成功"));
		// Results are handed back by hand because Robolectric does not return them between
		// activities.
		shadowOf(s).receiveResult(i, shadowOf(mn).getResultCode(), shadowOf(mn).getResultIntent());
		assertEquals("钱小五", text(s, R.id.tv_username));

		s.findViewById(R.id.rl_sex).performClick();
		i = nextStarted(s, ModifySex.class);
		ModifySex ms = open(i);
		ms.rl_sex_bx.performClick();
		sure(waitForDialog("修改成功"));
		shadowOf(s).receiveResult(i, shadowOf(ms).getResultCode(), shadowOf(ms).getResultIntent());
		// Choosing the private option is stored as "0", which is checked below.
		assertEquals("保密", text(s, R.id.tv_sex));

		// The header shows the new name only after the tab is paused and resumed, so the test
		// relies on TabMain reloading there.
		tab.pause().resume();
		assertTrue(waitUntil(() -> text(t, R.id.tv_name).equals("钱小五")));
		synchronized (State.class) {
			assertEquals("0", State.s(State.find("users", "mobile", "13800000005"), "sex"));
		}
	}

	@Test
	public void passwordChangeChecksTheNewLengthAndTheCurrentPassword() throws Exception {
		TabMain t = account("13800000001");
		t.findViewById(R.id.iv_headpicture).performClick();
		Set_Up s = follow(t, Set_Up.class);
		s.findViewById(R.id.rl_modifypword).performClick();
		ModifiyPassWordIn p = follow(s, ModifiyPassWordIn.class);
		p.edt_cuttentpassword.setText("123456");
		p.edt_newword.setText("abc");
		p.btn_finish.performClick();
		// Three characters fall short of the 6 to 16 range; eight characters pass.
		waitForDialog("密码不能低于6位，高于16位！");
		p.edt_newword.setText("abc12345");
		p.btn_finish.performClick();
		sure(waitForDialog("密码修改成功"));
		assertTrue(p.isFinishing());
		synchronized (State.class) {
			assertEquals("abc12345", State.s(State.find("users", "mobile", "13800000001"), "password"));
		}

		// The old password now fails, because the stored one has changed to the new value.
		s.findViewById(R.id.rl_modifypword).performClick();
		ModifiyPassWordIn again = follow(s, ModifiyPassWordIn.class);
		again.edt_cuttentpassword.setText("123456");
		again.edt_newword.setText("xyz12345");
		again.btn_finish.performClick();
		waitForDialog("原密码错误");
	}

	@Test
	public void verificationNeedsAPhotoThenIsKeptAndShown() throws Exception {
		TabMain t = account("13800000002");
		assertEquals("未认证", text(t, R.id.tv_identify));
		t.findViewById(R.id.tv_identify).performClick();
		TrueName tn = follow(t, TrueName.class);
		tn.et_writename.setText("李四");
		tn.et_cardnumber.setText("410102199202023333");
		tn.tv_commit.performClick();
		// Name and number alone are refused until a photo is attached.
		waitForDialog("请上传身份证照片");

		tn.imgcontainer.performClick();
		// tv_1 in the chooser dialog starts a gallery pick.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_1).performClick();
		Intent gallery = shadowOf(tn).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.jpg");
		// The picked file is copied into the cache so the returned file URI points to a real
		// image.
		Files.copy(PICTURE.toPath(), picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(tn).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertTrue(tn.imgcontainer.getDrawable() instanceof BitmapDrawable);
		tn.tv_commit.performClick();
		sure(waitForDialog("提交成功，请等待审核"));
		// Submitting returns to a new TabMain, whose header then shows the in-progress status.
		TabMain back = follow(tn, TabMain.class);

		assertTrue(waitUntil(() -> text(back, R.id.tv_identify).equals("认证中")));
		back.findViewById(R.id.tv_identify).performClick();
		TrueName view = follow(back, TrueName.class);
		// Reopened, the screen is read-only and shows the submitted name, number and photo.
		assertEquals(View.GONE, view.tv_commit.getVisibility());
		assertTrue(waitUntil(() -> text(view, R.id.et_writename).equals("李四")));
		assertEquals("410102199202023333", text(view, R.id.et_cardnumber));
		assertTrue(waitUntil(() -> view.imgcontainer.getDrawable() instanceof BitmapDrawable));
	}

	@Test
	public void verificationShowsAServerErrorStatus() throws Exception {
		TabMain t = account("13800000002");
		t.findViewById(R.id.tv_identify).performClick();
		TrueName tn = follow(t, TrueName.class);
		tn.et_writename.setText("李四");
		tn.et_cardnumber.setText("410102199202023333");
		// The token is read from the app's stored preferences so its server mapping can be
		// replaced.
		String token = tn.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("token", "");
		synchronized (State.class) {
			State.obj("tokens").add(token, new JsonObject()); // the stand-in fails on it: HTTP 500
		}
		try {
			tn.tv_commit.performClick();
			waitForDialog("访问网络错误，错误代码：500");
		} finally {
			synchronized (State.class) {
				State.obj("tokens").addProperty(token, "13800000002");
			}
		}
	}

	@Test
	public void cameraPhotoShowsOnTheCard() throws Exception {
		// Registers the Media provider under the media store authority before the camera flow
		// queries it.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		TabMain t = account("13800000002");
		t.findViewById(R.id.tv_identify).performClick();
		TrueName tn = follow(t, TrueName.class);
		tn.imgcontainer.performClick();
		// tv_2 starts the camera.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_2).performClick();
		Intent camera = shadowOf(tn).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Writes the picture where the app asked the camera to save it, since no camera runs. The
		// result therefore carries no data.
		Files.copy(PICTURE.toPath(), new File(tn.curimgpath).toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(tn).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(tn.imgcontainer.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void bindStoreRefusesEmptyAndUnknownCodesThenBinds() throws Exception {
		TabMain t = account("13800000002");
		// An unbound user's header invites binding, and tapping it starts BindStore_Red for a
		// result.
		assertEquals("立即绑定门店", text(t, R.id.tv_mdm));
		t.findViewById(R.id.tv_mdm).performClick();
		Intent i = nextStarted(t, BindStore_Red.class);
		BindStore_Red b = open(i);
		b.ll_sqhz.performClick();
		// The partnership-application link is only checked to start ShenQingHZ; that screen is not
		// followed.
		nextStarted(b, ShenQingHZ.class);
		b.btn_bind.performClick();
		waitForDialog("门店码不能为空！");
		// edt_bindstore is static, so it is reached through the class.
		BindStore_Red.edt_bindstore.setText("123456");
		b.btn_bind.performClick();
		sure(waitForDialog("门店码不存在"));
		// An unknown code keeps the screen open for another try.
		assertFalse(b.isFinishing());
		BindStore_Red.edt_bindstore.setText("880002");
		b.btn_bind.performClick();
		sure(waitForDialog("绑定成功"));
		// The result carries the new code back to the header.
		shadowOf(t).receiveResult(i, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
		assertEquals("门店码:880002", text(t, R.id.tv_mdm));
		synchronized (State.class) {
			assertEquals("880002", State.s(State.find("users", "mobile", "13800000002"), "storenumber"));
		}
	}

	@Test
	public void applicationChecksItsFieldsAndIsKept() throws Exception {
		TabMain t = account("13800000001");
		t.findViewById(R.id.rl_sqhz).performClick();
		ShenQingHZ a = follow(t, ShenQingHZ.class);
		a.edt_mobile.setText("13912345678");
		a.edt_store.setText("花园路店");
		a.iv_sqhz_finish.performClick();
		// A missing name is reported as incomplete before the mobile is checked; a seven-digit
		// mobile is refused next.
		waitForDialog("信息不完善！");
		a.edt_name.setText("周六");
		a.edt_mobile.setText("1391234");
		a.iv_sqhz_finish.performClick();
		waitForDialog("请输入正确的手机号！");
		a.edt_mobile.setText("13912345678");
		a.iv_sqhz_finish.performClick();
		sure(waitForDialog("申请已提交，我们会尽快与您联系"));
		assertTrue(a.isFinishing());
		synchronized (State.class) {
			// The kept record also carries a city, though the form never typed one.
			assertEquals("{\"xingming\":\"周六\",\"mobile\":\"13912345678\",\"mendian\":\"花园路店\",\"city\":\"郑州\"}",
					kept("applications", "xingming", "mobile", "mendian", "city"));
		}
	}

	@Test
	public void feedbackMustNotBeEmptyAndIsKept() throws Exception {
		TabMain t = account("13800000001");
		t.findViewById(R.id.rl_yjfk).performClick();
		FeedBack f = follow(t, FeedBack.class);
		f.findViewById(R.id.iv_feedback_finish).performClick();
		waitForDialog("意见不能为空!");
		((EditText) f.findViewById(R.id.et_content)).setText("希望增加地图找房");
		// The counter shows the typed length over the 200 limit; the sentence here is 8
		// characters.
		assertEquals("8/200", text(f, R.id.tv_conner));
		f.findViewById(R.id.iv_feedback_finish).performClick();
		sure(waitForDialog("提交成功"));
		assertTrue(f.isFinishing());
		synchronized (State.class) {
			// jj_id matches the user's recommendation code shown in the header.
			assertEquals("{\"jj_id\":\"1001\",\"fankui\":\"希望增加地图找房\"}", kept("feedback", "jj_id", "fankui"));
		}
	}

	@Test
	public void agreementAndPointsArePlainPages() throws Exception {
		TabMain t = account("13800000001");
		t.findViewById(R.id.rl_userprot).performClick();
		UserProtocol u = follow(t, UserProtocol.class);
		// Only the page text is checked, and both pages close with their back button.
		assertTrue(hasText(u.getWindow().getDecorView(), "用户协议"));
		u.findViewById(R.id.iv_back).performClick();
		assertTrue(u.isFinishing());
		t.findViewById(R.id.ll_jf).performClick();
		AccumulatePoints p = follow(t, AccumulatePoints.class);
		assertTrue(hasText(p.getWindow().getDecorView(), "积分商城"));
		p.findViewById(R.id.iv_back).performClick();
		assertTrue(p.isFinishing());
	}

	@Test
	public void aboutUsCopiesEachItemAndCallsThePhone() throws Exception {
		TabMain t = account("13800000001");
		t.findViewById(R.id.rl_gywm).performClick();
		AboutUs a = follow(t, AboutUs.class);
		ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		for (int id : new int[] { R.id.tv_weixin, R.id.tv_hnhfw, R.id.tv_banben }) {
			a.findViewById(id).performClick();
			// Each item is copied exactly as shown and confirmed with a toast.
			assertEquals(text(a, id), clip.getText().toString());
			assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		}
		a.findViewById(R.id.tv_phonemsdt).performClick();
		CallPhone c = follow(a, CallPhone.class);
		assertEquals(text(a, R.id.tv_phonemsdt), text(c, R.id.tv_phonenumber));
		// Pressing call starts ACTION_CALL with a tel: URI built from the shown number.
		c.btn_hujiao.performClick();
		Intent call = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + text(a, R.id.tv_phonemsdt), call.getDataString());
	}

	/** Signs the user in and opens TabMain on the account tab, as the app does, once its header has loaded. */
	private TabMain account(String mobile) {
		// Works like the Account2Test helper, but keeps the controller in tab for pause and
		// resume.
		signIn(mobile);
		tab = Robolectric.buildActivity(TabMain.class,
				new Intent(RuntimeEnvironment.getApplication(), TabMain.class).putExtra("coke", "4")).setup();
		TabMain t = tab.get();
		assertTrue(waitUntil(() -> t.findViewById(R.id.tv_recommendcode) != null
				&& text(t, R.id.tv_recommendcode).startsWith("推荐码:")));
		return t;
	}

	/** The last record of a stand-in list, with only the given fields, as JSON. */
	private static String kept(String list, String... fields) {
		// Takes the list's last record, so an empty list throws. Fields absent from the record
		// come out as null.
		JsonObject last = State.list(list).get(State.list(list).size() - 1).getAsJsonObject(), o = new JsonObject();
		// Field order follows the arguments, which the expected JSON strings rely on.
		for (String f : fields)
			o.add(f, last.get(f));
		return o.toString();
	}

	/** The device's media store as far as a camera start needs it: Android 15 asks it to scan the file:// output. */
	public static class Media extends HostProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return b;
		}
	}
}
