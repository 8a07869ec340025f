/*
 * Robolectric tests that sign in as a given user, open TabMain on the account tab, and click
 * through the commission, bank card, team, store and customer-executive screens. Data loads
 * asynchronously, so results are polled with waitUntil and messages are read with waitForDialog;
 * sure confirms a dialog where the flow continues. Results of activities started for a result are
 * handed back by hand with receiveResult. Server-side effects are read from State inside
 * synchronized (State.class), the lock every State access here takes.
 */
package com.dorbenex.haofanghui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;

/** The account tab, continued: commission and withdrawal, bank card, team, jingfu stores, customer executive. */
public class Account2Test extends AppTest {

	@Test
	public void commissionShowsTheAccountAndRecordsAndAWithdrawalLowersIt() throws Exception {
		TabMain t = account("13800000001");
		Charges c = charges(t);
		// The remaining 1200 equals the 5600 total less the 4400 already withdrawn, which the
		// record tab lists.
		assertTrue(waitUntil(() -> text(c, R.id.tv_syyj).equals("1200元")));
		assertEquals("5600元", text(c, R.id.tv_qbyj));
		assertTrue(waitUntil(() -> listed(c, R.id.lv_yjjl, "客户孙丽成交东湖花园，佣金5000元")));
		assertTrue(listed(c, R.id.lv_yjjl, "带看奖励600元"));
		// The withdrawal list shows only after switching to its tab.
		c.tab_ll_txjl.performClick();
		assertTrue(waitUntil(() -> listed(c, R.id.lv_txjl, "申请提现4400元")));

		// A withdrawal takes the whole remaining balance. After confirming, Charges finishes, and
		// a fresh one shows 0 with a new 1200 record.
		c.tv_tixian.performClick();
		sure(waitForDialog("提现申请已提交"));
		assertTrue(c.isFinishing());
		Charges again = charges(t);
		assertTrue(waitUntil(() -> text(again, R.id.tv_syyj).equals("0元")));
		again.tab_ll_txjl.performClick();
		assertTrue(waitUntil(() -> listed(again, R.id.lv_txjl, "申请提现1200元")));
	}

	@Test
	public void withdrawalNeedsOneHundredAndABankCard() throws Exception {
		// This user's balance is 0, below the 100 minimum.
		Charges poor = charges(account("13800000002"));
		assertTrue(waitUntil(() -> text(poor, R.id.tv_syyj).equals("0元")));
		poor.tv_tixian.performClick();
		waitForDialog("账号金额不足100!");

		// Having enough balance but no bound card is refused too, and the stored balance stays at
		// 3000.
		Charges noCard = charges(account("13800000005"));
		assertTrue(waitUntil(() -> text(noCard, R.id.tv_syyj).equals("3000元")));
		noCard.tv_tixian.performClick();
		waitForDialog("请先绑定银行卡");
		synchronized (State.class) {
			assertEquals(3000, State.find("users", "mobile", "13800000005").get("yongjin2").getAsInt());
		}
	}

	@Test
	public void howToEarnCommissionOpensTheServedPage() throws Exception {
		TabMain t = account("13800000001");
		t.findViewById(R.id.rl_zqyj).performClick();
		ObtianCharges o = follow(t, ObtianCharges.class);
		// Checks the URL the web view last loaded rather than the page content.
		assertTrue(waitUntil(() -> "http://www.appserver.example/pages/yongjin.html"
				.equals(shadowOf(o.webView).getLastLoadedUrl())));
	}

	@Test
	public void typedBankAndCardAreCheckedSavedAndShownOnTheNextOpen() throws Exception {
		TabMain t = account("13800000002");
		BankCard b = bankCard(t);
		// A user with no bank yet gets the free-text bank box instead of the bank name label.
		assertTrue(waitUntil(() -> b.edt_writebank.getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, b.tv_bankname.getVisibility());
		b.btn_commit.performClick();
		waitForDialog("银行不能为空！");
		b.edt_writebank.setText("郑州银行");
		b.edt_banknumber.setText("62220212");
		// Card numbers are shown in groups of four, so 8 digits read as two groups.
		assertEquals("6222 0212", b.edt_banknumber.getText().toString());
		b.btn_commit.performClick();
		// Eight digits are refused as a card number; nineteen are accepted next.
		waitForDialog("银行卡号格式不对！");
		b.edt_banknumber.setText("6222021234567890123");
		b.btn_commit.performClick();
		sure(waitForDialog("银行卡保存成功"));
		assertTrue(b.isFinishing());

		BankCard again = bankCard(t);
		assertTrue(waitUntil(() -> text(again, R.id.tv_bankname).equals("郑州银行")));
		// On reopening, the saved nineteen digits come back grouped 4-4-4-4-3.
		assertEquals("6222 0212 3456 7890 123", again.edt_banknumber.getText().toString());
	}

	@Test
	public void aChosenBankIsSavedAndOtherAsksForItsName() throws Exception {
		TabMain t = account("13800000001");
		BankCard b = bankCard(t);
		assertTrue(waitUntil(() -> text(b, R.id.tv_bankname).equals("中国工商银行")));
		b.btn_choise.performClick();
		// The intent is kept so the chosen bank can be handed back through receiveResult, since
		// Robolectric does not deliver results between activities on its own.
		Intent i = nextStarted(b, BankingInstitution.class);
		BankingInstitution bi = open(i);
		assertEquals("当前银行：中国工商银行", text(bi, R.id.tv_currentbank));
		assertTrue(waitUntil(() -> listed(bi, R.id.lv_mybankname, "招商银行")));
		tap(bi.listView, "招商银行");
		shadowOf(b).receiveResult(i, shadowOf(bi).getResultCode(), shadowOf(bi).getResultIntent());
		// The returned bank replaces the shown name before anything is saved, and saving then
		// writes it to the user's record.
		assertEquals("招商银行", text(b, R.id.tv_bankname));
		b.btn_commit.performClick();
		sure(waitForDialog("银行卡保存成功"));
		synchronized (State.class) {
			assertEquals("招商银行", State.s(State.find("users", "mobile", "13800000001"), "bank"));
		}

		BankCard other = bankCard(t);
		assertTrue(waitUntil(() -> text(other, R.id.tv_bankname).equals("招商银行")));
		other.btn_choise.performClick();
		i = nextStarted(other, BankingInstitution.class);
		BankingInstitution bi2 = open(i);
		assertTrue(waitUntil(() -> listed(bi2, R.id.lv_mybankname, "其他")));
		// Choosing the last option swaps the label for the free-text bank box.
		tap(bi2.listView, "其他");
		shadowOf(other).receiveResult(i, shadowOf(bi2).getResultCode(), shadowOf(bi2).getResultIntent());
		assertEquals(View.VISIBLE, other.edt_writebank.getVisibility());
		assertEquals(View.GONE, other.tv_bankname.getVisibility());
	}

	@Test
	public void teamListsTheRecommendedAgentsAndCallsOne() throws Exception {
		TabMain t = account("13800000001");
		t.findViewById(R.id.ll_td).performClick();
		Team team = follow(t, Team.class);
		// Team size and recommended-customer count load together, but the list rows arrive
		// separately, hence the second wait.
		assertTrue(waitUntil(() -> text(team, R.id.tv_teamnubmer).equals("2人")));
		assertEquals("2组", text(team, R.id.tv_tjkhnumber));
		assertEquals("1001", text(team, R.id.tv_tjm));
		assertTrue(waitUntil(() -> listed(team, R.id.lv_myteam, "钱五")));
		// row finds the visible row so its own counters and phone icon can be checked.
		View row = row(team.listView, "钱五");
		assertEquals("推荐客户:2组", ((TextView) row.findViewById(R.id.tv_tjkh)).getText().toString());
		assertEquals("成交客户:1组", ((TextView) row.findViewById(R.id.tv_cjkh)).getText().toString());
		assertTrue(listed(team, R.id.lv_myteam, "李四"));
		// The phone icon opens CallPhone with that agent's number.
		row.findViewById(R.id.iv_teamephone).performClick();
		CallPhone call = follow(team, CallPhone.class);
		assertEquals("13800000005", text(call, R.id.tv_phonenumber));
	}

	@Test
	public void jingfuSeesHisStoresTheirAgentsAndTheirCustomers() throws Exception {
		// This user sees the customers row, rl_wdkh, which opens the store list.
		TabMain t = account("13800000004");
		t.findViewById(R.id.rl_wdkh).performClick();
		MyCustomer mc = follow(t, MyCustomer.class);
		assertTrue(waitUntil(() -> text(mc, R.id.tv_tuijiannumber).equals("2组")));
		assertEquals("2个", text(mc, R.id.tv_kehunumber));
		assertTrue(waitUntil(() -> listed(mc, R.id.lv_mycustomer_detail, "东风路店")));

		// A store with no agents shows 0 and the tsxx hint instead of a list.
		tap(mc.listVeiw, "东风路店");
		MyStore_Two empty = follow(mc, MyStore_Two.class);
		assertTrue(waitUntil(() -> text(empty, R.id.tv_mytoptitle).equals("东风路店")));
		assertEquals("0人", text(empty, R.id.tv_staffnumber));
		assertEquals(View.VISIBLE, empty.tv_tsxx.getVisibility());

		// Both stores are opened from the same list, and each tap follows a new MyStore_Two.
		tap(mc.listVeiw, "金水路店");
		MyStore_Two s = follow(mc, MyStore_Two.class);
		assertTrue(waitUntil(() -> listed(s, R.id.lv_mystore, "张三")));
		assertEquals("880001", text(s, R.id.tv_mdnumber));
		tap(s.listVeiw, "张三");
		// Tapping an agent opens the agent's customer detail. The picture is checked once it has
		// been decoded into a BitmapDrawable.
		MenDianDetail d = follow(s, MenDianDetail.class);
		assertTrue(waitUntil(() -> text(d, R.id.tv_tj).equals("推荐:8")));
		assertEquals("张三的客户", text(d, R.id.tv_title));
		assertEquals("成交:1组", text(d, R.id.tv_cj));
		assertTrue(waitUntil(() -> listed(d, R.id.lv_mystore_detail, "陈明")));
		assertTrue(waitUntil(() -> d.iv_pic.getDrawable() instanceof BitmapDrawable));

		// Unbinding is refused for this user with a dialog.
		d.tv_jiebang.performClick();
		waitForDialog("只有店长可以解绑本店的经纪人");
	}

	@Test
	public void customerExecutiveIsShownAndCalledByNumber() throws Exception {
		TabMain t = account("13800000001");
		t.findViewById(R.id.rl_kfzy).performClick();
		Customer_Executive e = follow(t, Customer_Executive.class);
		// The name is waited for first; the other fields are asserted directly once it shows.
		assertTrue(waitUntil(() -> text(e, R.id.tv_name).equals("客服小李")));
		assertEquals("电话：13900001111", text(e, R.id.tv_personphone));
		assertEquals("微信：kefu_li", text(e, R.id.tv_wechat));
		assertEquals("邮箱：kefu@appserver.example", text(e, R.id.tv_email));
		assertEquals("宣言：用心服务每一位经纪人", text(e, R.id.tv_sign));
		assertTrue(waitUntil(() -> e.iv_roundhead.getDrawable() instanceof BitmapDrawable));
		// Calling goes through CallPhone with the shown number.
		e.iv_khzy_phone.performClick();
		CallPhone call = follow(e, CallPhone.class);
		assertEquals("13900001111", text(call, R.id.tv_phonenumber));
	}

	/** Signs the user in and opens TabMain on the account tab, as the app does, once its header has loaded. */
	static TabMain account(String mobile) {
		// The coke extra set to "4" opens the account tab here, and setup runs the activity
		// through create, start and resume.
		signIn(mobile);
		TabMain t = Robolectric.buildActivity(TabMain.class,
				new Intent(RuntimeEnvironment.getApplication(), TabMain.class).putExtra("coke", "4")).setup().get();
		// Checks for null first, because the header view is polled before the tab's content may
		// exist. Returning only after the recommendation code shows lets callers click header rows
		// at once.
		assertTrue(waitUntil(() -> t.findViewById(R.id.tv_recommendcode) != null
				&& text(t, R.id.tv_recommendcode).startsWith("推荐码:")));
		return t;
	}

	private static Charges charges(TabMain t) throws Exception {
		// The commission row in the header opens Charges.
		t.findViewById(R.id.ll_yj).performClick();
		return follow(t, Charges.class);
	}

	/** BankCard as the user reaches it: the avatar opens the settings, whose bank card row opens it. */
	private static BankCard bankCard(TabMain t) throws Exception {
		t.findViewById(R.id.iv_headpicture).performClick();
		Set_Up s = follow(t, Set_Up.class);
		s.findViewById(R.id.rl_bank_card).performClick();
		return follow(s, BankCard.class);
	}

	/** Whether the list (looked up in the activity, as fragments' lists are) shows a row with this text. */
	static boolean listed(Activity a, int list, String text) {
		// Returns false instead of failing while the list is missing, so waitUntil can poll it.
		View v = a.findViewById(list);
		return v != null && hasText(v, text);
	}

	static View row(ListView lv, String text) {
		// Only children laid out on screen are searched, so a row scrolled out of view is not
		// found and the AssertionError is raised.
		for (int i = 0; i < lv.getChildCount(); i++)
			if (hasText(lv.getChildAt(i), text))
				return lv.getChildAt(i);
		throw new AssertionError("no row " + text);
	}

	/** Taps the row showing this text. */
	static void tap(ListView lv, String text) {
		View row = row(lv, text);
		// Child index and adapter position differ once the list scrolls or has headers, so the
		// position is looked up from the view.
		int position = lv.getPositionForView(row);
		// performItemClick runs the list's item click listener as a real tap would.
		lv.performItemClick(row, position, lv.getItemIdAtPosition(position));
	}
}
