/*
 * Tests the customers tab of TabMain and the screens it leads to, and every test starts from a
 * StubServer reset. The usual path is tab, which signs an agent in and waits for Frag_Customer's
 * first page. Helpers then tap through popups and dialogs: filter for the status popup, search
 * through Search to Custom_Search, addFrom and choose to reach AddCustomer with a project, and
 * detail to reach CustomDetail. When one activity answers another, the test takes the result
 * intent from the finishing activity's shadow and hands it over with receiveResult, since
 * Robolectric does not pass it on by itself.
 */
package com.dorbenex.haofanghui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubserver.StubServer;

/** The customers tab: list, filter, search, reminders, add (directly and from contacts), detail, SMS, call, edit, delete. */
public class CustomerTest extends AppTest {
	/**
	 * The seed agent whose customers fill the list; the tests use a second agent with none.
	 */
	static final String AGENT = "13800000001";

	/** The device's contacts provider (the host's part): contact 7, 马六, with two numbers. */
	public static class Contacts extends HostProvider {

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A contact URI, whose first path segment is contacts, gets one row: the id taken from
			// the URI's last segment and a fixed display name.
			if (uri.getPathSegments().get(0).equals("contacts")) {
				MatrixCursor c = new MatrixCursor(new String[] { "_id", "display_name" });
				c.addRow(new Object[] { uri.getLastPathSegment(), "马六" });
				return c;
			}
			// Any other URI is read as a phone query. It returns two numbers only when the
			// selection is exactly contact_id = 7, and otherwise an empty cursor with the same
			// column.
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
			if ("contact_id = 7".equals(selection)) {
				c.addRow(new Object[] { "13700000000" });
				c.addRow(new Object[] { "13700000007" });
			}
			return c;
		}
	}

	@Before
	public void freshState() {
		// Reset before every test, as these tests add, rename and delete customers.
		StubServer.reset();
	}

	@Test
	public void listShowsTheAgentsCustomersAndTheLastRowLoadsTheNextPage() throws Exception {
		Frag_Customer f = tab(AGENT);
		// The first page holds seven customers, and each row begins with name, phone, project and
		// status.
		assertEquals(Arrays.asList("陈明", "刘洋", "杨帆", "黄磊", "孙丽", "周婷", "吴静"), names(f.lists));
		assertEquals(Arrays.asList("陈明", "13900000001", "东湖花园", "新报备"), f.lists.get(0).subList(0, 4));
		assertTrue(waitUntil(() -> hasText(f.listView, "陈明")));
		// Scrolling to the last position makes the fragment ask for the next page, which brings
		// the eighth customer.
		f.listView.smoothScrollToPosition(f.listView.getCount() - 1);
		assertTrue(waitUntil(() -> f.lists.size() == 8));
		assertEquals("徐刚", f.lists.get(7).get(0));
		// The last position holds no customer, so a tap on it starts nothing.
		touch(f.listView, f.listView.getCount() - 1);
		assertNull(shadowOf(f.getActivity()).getNextStartedActivity());
	}

	@Test
	public void noCustomersYetShowsTheEmptyLayoutWithItsAddButton() throws Exception {
		Frag_Customer f = tab("13800000002");
		// With no customers the empty layout replaces the list, and its add button opens the same
		// bottom menu.
		assertEquals(View.VISIBLE, f.rl_nonepeople.getVisibility());
		assertEquals(View.GONE, f.listView.getVisibility());
		f.rl_addnewcustom.performClick();
		waitForDialog("直接录入");
	}

	@Test
	public void filterByStatusListsThatStatusOnly() throws Exception {
		Frag_Customer f = tab(AGENT);
		filter(f, "已到访");
		assertEquals(Arrays.asList("杨帆", "徐刚"), names(f.lists));
		assertTrue(waitUntil(() -> hasText(f.listView, "徐刚")));
		assertEquals(1.0f, f.listView.getAlpha(), 0);
		touch(f.listView, f.listView.getCount() - 1);
		assertNull(shadowOf(f.getActivity()).getNextStartedActivity());
	}

	/** The filtered list comes whole: its last row asks for no page of the unfiltered list. */
	@Test
	public void theFilteredListsLastRowAddsNoUnfilteredRows() throws Exception {
		Frag_Customer f = tab(AGENT);
		filter(f, "已到访");
		f.listView.smoothScrollToPosition(f.listView.getCount() - 1);
		// A real-time limit of 3 s. The result of waitUntil is ignored, and the assertion below
		// fails only if rows were added in that time.
		long end = System.currentTimeMillis() + 3000;
		waitUntil(() -> f.lists.size() > 2 || System.currentTimeMillis() > end);
		assertEquals(Arrays.asList("杨帆", "徐刚"), names(f.lists));
	}

	@Test
	public void searchMatchesNameOrPhone() throws Exception {
		Frag_Customer f = tab(AGENT);
		Custom_Search byName = search(f, "刘");
		assertEquals(Arrays.asList("刘洋"), names(byName.lists));
		assertTrue(waitUntil(() -> hasText(byName.listView, "刘洋")));
		Custom_Search byPhone = search(f, "13900000003");
		assertEquals(Arrays.asList("杨帆"), names(byPhone.lists));
		// Position 0 is the first match here, unlike the tab's list, where customer rows start at
		// position 1.
		byPhone.listView.performItemClick(null, 0, 0);
		assertEquals("3", nextStarted(byPhone, CustomDetail.class).getStringExtra("kehuid"));
	}

	@Test
	public void bellShowsTheReminders() throws Exception {
		Frag_Customer f = tab(AGENT);
		f.iv_bell.performClick();
		CustomNote note = follow(f.getActivity(), CustomNote.class);
		assertTrue(waitUntil(() -> note.lists.size() == 3));
		// Each reminder row is its text followed by its time.
		assertEquals(Arrays.asList("报备客户陈明（东湖花园）", "2026-12-14 10:00:00"), note.lists.get(0));
		assertTrue(waitUntil(() -> hasText(note.listView, "客户孙丽已成交东湖花园")));
	}

	@Test
	public void addDirectlyWithTheChosenProjectListsTheNewCustomerFirst() throws Exception {
		AddCustomer add = addFrom(tab(AGENT), "直接录入");
		// Row 1 of the seven projects; its name must then show in tv_yxlp.
		choose(add, 1);
		assertEquals("金水湾", add.tv_yxlp.getText().toString());
		add.findViewById(R.id.tv_women_1).performClick();
		commit(add, "王芳", "13700000001");
		waitForDialog("报备成功").findViewById(R.id.tv_sure).performClick();
		// After the success dialog's OK, AddCustomer starts TabMain, and the new customer heads
		// the reloaded first page.
		Frag_Customer again = loaded(follow(add, TabMain.class));
		assertEquals(Arrays.asList("王芳", "13700000001", "金水湾", "新报备"), again.lists.get(0).subList(0, 4));
	}

	@Test
	public void addFromContactsFillsNameAndLastNumber() throws Exception {
		// Registers the Contacts provider under ContactsContract.AUTHORITY, so the app's contact
		// queries are answered by it.
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		AddCustomer add = addFrom(tab(AGENT), "通讯录导入");
		pickContact(add);
		assertEquals("马六", add.edt_name.getText().toString());
		// Of contact 7's two numbers, the second is the one filled in.
		assertEquals("13700000007", add.edt_phone.getText().toString());
		choose(add, 0);
		add.btn_commit.performClick();
		waitForDialog("报备成功");
	}

	@Test
	public void rowOpensTheDetailWithNameMobileAndHistory() throws Exception {
		CustomDetail d = detail(tab(AGENT), "杨帆");
		assertEquals("13900000003", d.tv_mobile.getText().toString());
		// The history lists the newer status first.
		assertEquals(Arrays.asList(Arrays.asList("已到访", "2026-12-12 15:00:00"), Arrays.asList("新报备", "2026-12-10 10:00:00")),
				d.lists);
		assertTrue(waitUntil(() -> hasText(d.listView, "已到访")));
		// This customer's detail has no edit entry, unlike the one the delete test edits.
		assertEquals(View.GONE, d.tv_edit.getVisibility());
	}

	@Test
	public void smsStartsTheComposerWithTheNumber() throws Exception {
		CustomDetail d = detail(tab(AGENT), "杨帆");
		d.iv_sendsms.performClick();
		Intent sms = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13900000003", sms.getDataString());
	}

	@Test
	public void callDialsTheNumber() throws Exception {
		CustomDetail d = detail(tab(AGENT), "杨帆");
		d.iv_phone.performClick();
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000003", call.getDataString());
	}

	/** Starts from an empty list, so the filtered list is the only one with an adapter and the row is renamed through it. */
	@Test
	public void editFromTheFilteredListRenamesTheDetailAndTheRow() throws Exception {
		Frag_Customer f = tab("13800000002");
		AddCustomer add = addFrom(f, "直接录入");
		choose(add, 0);
		commit(add, "王芳", "13700000001");
		waitForDialog("报备成功");
		filter(f, "新报备");
		Activity main = f.getActivity();
		// Position 1 is the first customer row; in this filtered list it is the customer just
		// added.
		f.listView.performItemClick(null, 1, 1);
		Intent toDetail = nextStarted(main, CustomDetail.class);
		CustomDetail d = open(toDetail);
		assertTrue(waitUntil(() -> "王芳".equals(d.tv_username.getText().toString())));
		d.tv_edit.performClick();
		Intent toEdit = nextStarted(d, CustomEdit.class);
		CustomEdit e = open(toEdit);
		assertEquals("东湖花园", e.tv_yxlp.getText().toString());
		e.edt_name.setText("王小芳");
		e.btn_keep_red.performClick();
		waitForDialog("修改成功").findViewById(R.id.tv_sure).performClick();
		// CustomEdit's result is handed to the detail by hand, which renames it. The detail's own
		// result then goes to TabMain and renames the row.
		shadowOf(d).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(e).getResultIntent());
		assertEquals("王小芳", d.tv_username.getText().toString());
		shadowOf(main).receiveResult(toDetail, Activity.RESULT_OK, shadowOf(d).getResultIntent());
		assertTrue(waitUntil(() -> hasText(f.listView, "王小芳")));
		// A fresh tab shows that StubServer kept the rename.
		assertEquals("王小芳", tab("13800000002").lists.get(0).get(0));
	}

	@Test
	public void deleteRemovesTheCustomerFromTheList() throws Exception {
		CustomDetail d = detail(tab(AGENT), "周婷");
		d.tv_edit.performClick();
		CustomEdit e = follow(d, CustomEdit.class);
		assertEquals(View.VISIBLE, e.btn_delete_red.getVisibility());
		e.btn_delete_red.performClick();
		waitForDialog("删除成功").findViewById(R.id.tv_sure).performClick();
		// After the delete confirmation's OK, CustomEdit finishes.
		assertTrue(e.isFinishing());
		Frag_Customer again = tab(AGENT);
		// The reloaded list has seven rows, none with the deleted name.
		assertEquals(7, again.lists.size());
		assertFalse(names(again.lists).contains("周婷"));
	}

	@Test
	public void addChecksProjectNameAndPhoneBeforeSending() throws Exception {
		AddCustomer add = addFrom(tab(AGENT), "直接录入");
		add.btn_commit.performClick();
		// The missing-project prompt's OK has the id bt_sure, unlike the other prompts, so sure()
		// does not fit it.
		waitForDialog("请选择意向楼盘").findViewById(R.id.bt_sure).performClick();
		choose(add, 0);
		add.btn_commit.performClick();
		waitForDialog("请输入姓名！").findViewById(R.id.tv_sure).performClick();
		add.edt_name.setText("王芳");
		add.btn_commit.performClick();
		waitForDialog("请输入手机号！").findViewById(R.id.tv_sure).performClick();
		// A seven-digit number fails the format check. The checks run in order (project, name,
		// empty phone, phone format), and each one stops the send.
		add.edt_phone.setText("1370000");
		add.btn_commit.performClick();
		waitForDialog("请输入正确的手机号格式！");
	}

	@Test
	public void refusedAddShowsTheServersMessage() throws Exception {
		AddCustomer add = addFrom(tab(AGENT), "直接录入");
		choose(add, 0);
		// The phone of an existing customer: StubServer refuses the report with a message naming
		// the project.
		commit(add, "陈明", "13900000001");
		waitForDialog("该客户已报备东湖花园");

		// A project row's 通讯录导入 (FrghouselvAda) names the project but sends no loupanid: the stand-in refuses it.
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		// These extras make AddCustomer open the contacts picker at once, which pickContact then
		// answers.
		AddCustomer fromRow = open(new Intent(RuntimeEnvironment.getApplication(), AddCustomer.class)
				.putExtra("coke_add", "7").putExtra("flag", "1").putExtra("ktitle", "东湖花园"));
		pickContact(fromRow);
		fromRow.btn_commit.performClick();
		waitForDialog("未选择意向楼盘");
	}

	@Test
	public void searchWithoutMatchShowsTheEmptyView() throws Exception {
		// Keywords with a space match no name or phone.
		Custom_Search none = search(tab(AGENT), "欧阳 娜娜");
		assertTrue(waitUntil(() -> none.rl_noneitem.getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, none.listView.getVisibility());
	}

	/** Opens the customers tab as the agent with this phone and waits for the first page. */
	private static Frag_Customer tab(String mobile) throws Exception {
		signIn(mobile);
		return loaded(open(new Intent(RuntimeEnvironment.getApplication(), TabMain.class).putExtra("coke", "3")));
	}

	private static Frag_Customer loaded(TabMain main) {
		Frag_Customer f = (Frag_Customer) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
		// Ready once the first page has arrived or the empty layout shows.
		assertTrue(waitUntil(() -> !f.lists.isEmpty() || f.rl_nonepeople.getVisibility() == View.VISIBLE));
		return f;
	}

	private static List<String> names(List<List<String>> rows) {
		List<String> out = new ArrayList<String>();
		for (List<String> row : rows)
			out.add(row.get(0));
		return out;
	}

	/** Opens the status popup and picks the status with this label. */
	private static void filter(Frag_Customer f, String label) {
		f.ll_topmenue.performClick();
		assertTrue(waitUntil(() -> {
			PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return p != null && p.isShowing();
		}));
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_mytopmenue);
		int i = 0;
		// The popup's positions follow liststop, whose column 1 is the label; a label not in it
		// runs past the end and throws.
		while (!label.equals(f.liststop.get(i).get(1)))
			i++;
		menu.performItemClick(null, i, i);
		// The title changes at once; the rows come later from the server.
		assertEquals(label, f.tv_title.getText().toString());
		assertTrue(waitUntil(() -> !f.lists.isEmpty() && f.listView.getVisibility() == View.VISIBLE));
	}

	private static Custom_Search search(Frag_Customer f, String keywords) throws Exception {
		f.iv_search.performClick();
		Search s = follow(f.getActivity(), Search.class);
		EditText edt = (EditText) s.findViewById(R.id.edt_clear);
		edt.setText(keywords);
		// The keyboard's GO action starts the search.
		edt.onEditorAction(EditorInfo.IME_ACTION_GO);
		Custom_Search cs = follow(s, Custom_Search.class);
		assertEquals(keywords, ((android.widget.TextView) cs.findViewById(R.id.tv_top)).getText().toString());
		// Ready once results arrive or the no-result view shows.
		assertTrue(waitUntil(() -> !cs.lists.isEmpty() || cs.rl_noneitem.getVisibility() == View.VISIBLE));
		return cs;
	}

	/** Taps the title's add button and the bottom menu's entry with this text. */
	private static AddCustomer addFrom(Frag_Customer f, String entry) throws Exception {
		f.rl_addnewcustom.performClick();
		// Any entry other than the direct one maps to the contacts entry.
		int id = entry.equals("直接录入") ? R.id.tv_directadd : R.id.tv_addresslist;
		waitForDialog(entry).findViewById(id).performClick();
		return follow(f.getActivity(), AddCustomer.class);
	}

	/** tv_yxlp → AccurateChose → the project row at this position, and its result back to AddCustomer. */
	private static void choose(AddCustomer add, int row) throws Exception {
		add.tv_yxlp.performClick();
		Intent pick = nextStarted(add, AccurateChose.class);
		AccurateChose chose = open(pick);
		// Seven projects are listed, and the header repeats whatever tv_yxlp shows at that moment.
		assertTrue(waitUntil(() -> chose.lists.size() == 7));
		assertEquals("当前楼盘：" + add.tv_yxlp.getText(), chose.tv_currentloupan.getText().toString());
		chose.listView.performItemClick(null, row, row);
		// AccurateChose's result is handed back by hand.
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(chose).getResultIntent());
	}

	private static void commit(AddCustomer add, String name, String phone) {
		add.edt_name.setText(name);
		add.edt_phone.setText(phone);
		add.btn_commit.performClick();
	}

	/** Answers AddCustomer's contacts picker with contact 7. */
	private static void pickContact(AddCustomer add) {
		// The picker was started for a result; the answer carries contact 7's URI, which the
		// Contacts provider resolves.
		IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
		shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
	}

	/** Taps the list row with this name and waits for the detail to load. */
	private static CustomDetail detail(Frag_Customer f, String name) throws Exception {
		// List positions run one ahead of lists indexes: the third customer, at index 2, is tapped
		// at position 3.
		int i = names(f.lists).indexOf(name);
		f.listView.performItemClick(null, i + 1, i + 1);
		CustomDetail d = follow(f.getActivity(), CustomDetail.class);
		// Ready once the detail shows the name sent by the server.
		assertTrue(waitUntil(() -> name.equals(d.tv_username.getText().toString())));
		return d;
	}
}
