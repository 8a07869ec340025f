/*
 * Tests the houses tab of TabMain and the project screens behind it against StubServer's seed
 * projects. Every test signs the same agent in first; houses opens the tab and waits until project
 * rows are on screen, and search, detail and pick build on it. State is reset only once per class
 * here. So a test that changes State does so under the State.class lock and puts the original back
 * in a finally block, leaving the seed unchanged for later tests. Touch input goes through drag
 * and click, which send the same events or item clicks that a finger or the list itself would.
 */
package com.dorbenex.haofanghui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import stubserver.State;

/** The houses tab: project list, search and filters, project detail and its sub-pages. */
@Config(qualifiers = "w360dp-h2000dp")
public class HouseTest extends AppTest {

	@Before
	public void signInAgent() {
		// Every test here needs a token, since the project list is refused without one.
		signIn("13800000001");
		// A phone the user touches is in touch mode (list selection then leaves the refresh header in place).
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	@Test
	public void projectListShowsRowsAndTheBannerAdvancesAndOpensItsNews() throws Exception {
		TabMain tab = houses();
		// The banner shows huandeng[0]; a tap opens its news, and 3 s later it shows huandeng[1].
		ViewGroup banner = (ViewGroup) tab.findViewById(R.id.viewflow);
		// Child 0 is the banner page now showing.
		banner.getChildAt(0).performClick();
		assertEquals("11", nextStarted(tab, NewsDetail.class).getStringExtra("loupaninfo_id"));
		// Looper time, not real time, drives the banner's timer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		banner.getChildAt(0).performClick();
		assertEquals("1", nextStarted(tab, NewsDetail.class).getStringExtra("loupaninfo_id"));

		ListView lv = list(tab);
		assertEquals(Arrays.asList("如意湖壹号", "东湖花园", "金水湾", "二七广场公寓", "中原新城", "管城雅苑"), names(lv));
		View row = row(lv, "如意湖壹号");
		assertEquals("15800元/平", text(row, R.id.tv_perprice_lv));
		// The two leading spaces are part of the shown text.
		assertEquals("  30000元/套", text(row, R.id.tv_mostmoney_lv));
		assertEquals("2", text(row, R.id.tv_customernumber_lv));
		assertEquals("[郑东新区]", text(row, R.id.tv_area_lv));
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_muzhihot).getVisibility());
		assertEquals(View.VISIBLE, row(lv, "金水湾").findViewById(R.id.iv_muzhinew).getVisibility());
		assertEquals("一房一价", text(row(lv, "二七广场公寓"), R.id.tv_perprice_lv));
		View boon = row(lv, "中原新城");
		assertEquals("  总价1.5%", text(boon, R.id.tv_mostmoney_lv));
		assertEquals("57", text(boon, R.id.tv_customernumber_lv));
		assertEquals(View.VISIBLE, boon.findViewById(R.id.iv_muzhiboon).getVisibility());
		// Row pictures load in the background, so the drawable is awaited.
		assertTrue(waitUntil(() -> ((ImageView) row(lv, "东湖花园").findViewById(R.id.iv_pict_lv)).getDrawable() != null));
	}

	@Test
	public void pullDownReloadsPageOne() throws Exception {
		TabMain tab = houses();
		ListView lv = list(tab);
		// A copy of project 2 with a new id, a new name and the current time, which the list then
		// shows first on page one.
		JsonObject added = State.find("loupan", "loupanid", "2").deepCopy();
		added.addProperty("loupanid", "8");
		added.addProperty("ktitle", "龙湖新苑");
		added.addProperty("addtime", State.now());
		synchronized (State.class) {
			State.list("loupan").add(added);
		}
		try {
			PullToRefreshListView ptr = (PullToRefreshListView) tab.findViewById(R.id.pull_refresh_list);
			// A drag from 300 to 700 dp is a pull down at the list's top, which reloads page one:
			// six rows with the new project first.
			drag(ptr, 300, 700);
			assertTrue(waitUntil(() -> names(lv).equals(
					Arrays.asList("龙湖新苑", "如意湖壹号", "东湖花园", "金水湾", "二七广场公寓", "中原新城"))));
		} finally {
			synchronized (State.class) {
				State.list("loupan").remove(added);
			}
		}
	}

	@Test
	public void aFailedRefreshKeepsTheRowsAndEndsTheIndicator() throws Exception {
		TabMain tab = houses();
		ListView lv = list(tab);
		List<String> shown = names(lv);
		// The session has expired since the list was loaded.
		tab.getSharedPreferences("MyPref", Activity.MODE_PRIVATE).edit().putString("token", "expired").commit();
		PullToRefreshListView ptr = (PullToRefreshListView) tab.findViewById(R.id.pull_refresh_list);
		drag(ptr, 300, 700);
		// The refusal's OK is tapped before the rows are checked.
		sure(waitForDialog("登录已失效，请重新登录"));
		assertEquals(shown, names(lv));
		assertFalse(ptr.isRefreshing());
	}

	@Test
	public void reachingTheLastRowLoadsTheNextPageUntilThereIsNoMore() throws Exception {
		TabMain tab = houses();
		ListView lv = list(tab);
		TextView more = (TextView) tab.findViewById(R.id.tv_more);
		// The footer tv_more shows before the first swipe.
		assertTrue(waitUntil(() -> more.isShown()));
		// A swipe up from 900 to 300 dp scrolls to the last row, which loads page two; the seventh
		// project arrives and the footer hides.
		drag(tab.findViewById(R.id.pull_refresh_list), 900, 300);
		assertTrue(waitUntil(() -> names(lv).contains("高新科技城")));
		assertEquals(7, names(lv).size());
		assertFalse(more.isShown());

		// Past the last page the footer comes back and, 3 s later, says there is no more.
		drag(tab.findViewById(R.id.pull_refresh_list), 900, 300);
		assertTrue(waitUntil(() -> more.isShown()));
		// The footer's text changes only after 3 s of looper time, which waitUntil supplies.
		assertTrue(waitUntil(() -> "没有更多数据".equals(more.getText().toString())));
		assertEquals(7, names(lv).size());
		// Neither the footer nor the banner header is a project: a tap on either opens nothing.
		touch(lv, lv.getCount() - 1);
		// The adapter reports position 1 as not enabled, so the list never treats it as a click.
		assertFalse(lv.getAdapter().isEnabled(1));
		assertNull(shadowOf(tab).getNextStartedActivity());
		// The second-last position is the last project, id 6.
		touch(lv, lv.getCount() - 2);
		assertEquals("6", nextStarted(tab, HouseDetail.class).getStringExtra("loupanid"));
	}

	@Test
	public void noBannersStillOpenTheTappedProject() throws Exception {
		// The banners are copied before being replaced by an empty array, and put back in the
		// finally block.
		JsonArray saved = State.list("huandeng").deepCopy();
		synchronized (State.class) {
			State.root.add("huandeng", new JsonArray());
		}
		try {
			TabMain tab = houses();
			click(list(tab), row(list(tab), "东湖花园"));
			assertEquals("1", nextStarted(tab, HouseDetail.class).getStringExtra("loupanid"));
		} finally {
			synchronized (State.class) {
				State.root.add("huandeng", saved);
			}
		}
	}

	@Test
	public void searchFindsProjectsByName() throws Exception {
		House_Search hs = search("东湖");
		// The results page repeats the keywords in its title.
		assertEquals("东湖", text(hs.getWindow().getDecorView(), R.id.tv_top));
		ListView lv = (ListView) hs.findViewById(R.id.lv_listview);
		assertTrue(waitUntil(() -> names(lv).equals(Arrays.asList("东湖花园"))));
		click(lv, row(lv, "东湖花园"));
		assertEquals("1", nextStarted(hs, HouseDetail.class).getStringExtra("loupanid"));
	}

	@Test
	public void aProjectWithoutATimeIsListed() throws Exception {
		JsonObject added = State.find("loupan", "loupanid", "2").deepCopy();
		added.addProperty("loupanid", "9");
		added.addProperty("ktitle", "无时花园");
		added.addProperty("addtime", "");
		synchronized (State.class) {
			State.list("loupan").add(added);
		}
		try {
			House_Search hs = search("无时花园");
			ListView lv = (ListView) hs.findViewById(R.id.lv_listview);
			assertTrue(waitUntil(() -> names(lv).equals(Arrays.asList("无时花园"))));
		} finally {
			synchronized (State.class) {
				State.list("loupan").remove(added);
			}
		}
	}

	@Test
	public void searchWithNoMatchShowsTheNoneItemView() throws Exception {
		// Keywords with a space match no project name.
		House_Search hs = search("东湖 花园");
		assertTrue(waitUntil(() -> hs.findViewById(R.id.rl_noneitem).isShown()));
		assertFalse(hs.findViewById(R.id.lv_listview).isShown());
	}

	@Test
	public void filtersNarrowTheResultsByAreaLayoutAndPrice() throws Exception {
		// Empty keywords list all seven projects, with every filter at 不限.
		House_Search hs = search("");
		ListView lv = (ListView) hs.findViewById(R.id.lv_listview);
		assertTrue(waitUntil(() -> names(lv).size() == 7 && "不限".equals(text(hs.getWindow().getDecorView(), R.id.tv_title1))));
		// Each pick narrows the list further: the area leaves two projects, the layout one, and
		// one price range none, before another range brings it back.
		pick(hs, R.id.rl_sp1, "郑东新区");
		assertTrue(waitUntil(() -> names(lv).equals(Arrays.asList("如意湖壹号", "东湖花园"))));
		assertEquals("郑东新区", text(hs.getWindow().getDecorView(), R.id.tv_title1));
		pick(hs, R.id.rl_sp2, "四室及以上");
		assertTrue(waitUntil(() -> names(lv).equals(Arrays.asList("如意湖壹号"))));
		pick(hs, R.id.rl_sp3, "8000-12000元");
		assertTrue(waitUntil(() -> hs.findViewById(R.id.rl_noneitem).isShown()));
		pick(hs, R.id.rl_sp3, "12000元以上");
		assertTrue(waitUntil(() -> names(lv).equals(Arrays.asList("如意湖壹号"))));
	}

	@Test
	public void backClosesTheSearchWhenItsFiltersFailToLoad() throws Exception {
		// The filters StubServer keeps under key 1 are removed, so the search's filter request
		// fails; they are re-added in the finally block.
		JsonObject filters = State.obj("filters").getAsJsonObject("1");
		synchronized (State.class) {
			State.obj("filters").remove("1");
		}
		try {
			House_Search hs = search("东湖");
			// The failed filter request shows this prompt, and back must still close the search
			// afterwards.
			sure(waitForDialog("暂时没有客户"));
			hs.findViewById(R.id.iv_back).performClick();
			assertTrue(hs.isFinishing());
		} finally {
			synchronized (State.class) {
				State.obj("filters").add("1", filters);
			}
		}
	}

	@Test
	public void projectDetailShowsTheProjectAndExpandsItsLayouts() throws Exception {
		HouseDetail d = detail("东湖花园");
		View v = d.getWindow().getDecorView();
		assertEquals("2027-06-30截至", text(v, R.id.tv_endtime));
		assertEquals("12800元/平", text(v, R.id.tv_jiage));
		assertEquals("12", text(v, R.id.tv_jingjiren));
		assertEquals("3", text(v, R.id.tv_kehu));
		assertEquals("3", text(v, R.id.tv_kehu2));
		assertEquals("20000元/套", text(v, R.id.tv_yongjin));
		assertEquals("郑东新区东湖路88号", text(v, R.id.tv_address));
		assertEquals("临湖而建，交通便利。\n周边学校、商场齐全。", text(v, R.id.tv_dianping));
		assertEquals("(4个户型)", text(v, R.id.tv_hxtj_number));
		assertTrue(waitUntil(() -> ((ImageView) d.findViewById(R.id.iv_picture1)).getDrawable() != null));
		assertTrue(waitUntil(() -> hasText(d.findViewById(R.id.my_lv_2), "东湖花园样板间开放")));
		assertTrue(hasText(d.findViewById(R.id.my_lv_2), "东湖花园认筹开始"));

		// Three of the four layouts show; tv_down shows all of them, tv_up three again.
		ListView layouts = (ListView) d.findViewById(R.id.my_lv_1);
		assertTrue(waitUntil(() -> layouts.getChildCount() == 3));
		assertTrue(hasText(layouts, "3室2厅"));
		d.findViewById(R.id.tv_down).performClick();
		assertTrue(waitUntil(() -> layouts.getChildCount() == 4 && hasText(layouts, "0 \u33a1")));
		assertTrue(hasText(layouts, "144 \u33a1"));
		assertTrue(d.findViewById(R.id.tv_up).isShown());
		d.findViewById(R.id.tv_up).performClick();
		assertTrue(waitUntil(() -> layouts.getChildCount() == 3));
		assertTrue(d.findViewById(R.id.tv_down).isShown());
	}

	@Test
	public void aFailedDetailRequestShowsTheServersMessage() throws Exception {
		// Project id 99 does not exist, so the detail request is refused.
		HouseDetail d = open(new Intent(RuntimeEnvironment.getApplication(), HouseDetail.class).putExtra("loupanid", "99"));
		// sure dismisses the message before the entries are tapped.
		sure(waitForDialog("该楼盘不存在或已下架"));
		// With no detail loaded, the commission, parameters, map and report entries open nothing.
		for (int id : new int[] { R.id.ll_yongjin, R.id.rl_loupancanshu, R.id.rl_dingwei, R.id.rl_bbkh }) {
			d.findViewById(id).performClick();
			assertNull(shadowOf(d).getNextStartedActivity());
		}
	}

	@Test
	public void commissionDetails() throws Exception {
		HouseDetail d = detail("东湖花园");
		d.findViewById(R.id.ll_yongjin).performClick();
		View v = follow(d, LPYongJin.class).getWindow().getDecorView();
		assertEquals("东湖花园", text(v, R.id.tv_ktitle));
		assertEquals("20000元/套", text(v, R.id.tv_yongjin));
		assertEquals("成交后另奖500元", text(v, R.id.tv_gz_jili));
		assertEquals("报备客户享98折", text(v, R.id.tv_youhui));
		assertEquals("网签后30日内结佣", text(v, R.id.tv_gz_yongji));
	}

	@Test
	public void projectParametersShowEachValueAndBackCloses() throws Exception {
		HouseDetail d = detail("东湖花园");
		d.findViewById(R.id.rl_loupancanshu).performClick();
		LPCanShu c = follow(d, LPCanShu.class);
		// The expected values come from the same State record the detail is built from.
		JsonObject canshu = State.find("loupan", "loupanid", "1").getAsJsonObject("canshu");
		for (String key : new String[] { "kaipanshijian", "jiaofangshijian", "kaifashang", "wuye", "xiangmuguimo", "zonghushu",
				"jianzhuxingtai", "huxing", "wuyeleixing", "rongji", "lvhua", "wuyefei", "chanquan", "tingchewei", "zhuangxiu",
				"info1", "info" }) {
			// Each key names a view: key wuye is looked up as R.id.tv_wuye through reflection, and
			// a missing field throws.
			int id = R.id.class.getField("tv_" + key).getInt(null);
			assertEquals(key, State.s(canshu, key), text(c.getWindow().getDecorView(), id));
		}
		// The price row matches the one on the project detail.
		assertEquals("12800元/平", text(c.getWindow().getDecorView(), R.id.tv_jiagehd));
		c.findViewById(R.id.iv_back).performClick();
		assertTrue(c.isFinishing());
	}

	@Test
	public void layoutPicturesShowInThreeTabs() throws Exception {
		HouseDetail d = detail("东湖花园");
		ListView layouts = (ListView) d.findViewById(R.id.my_lv_1);
		assertTrue(waitUntil(() -> layouts.getChildCount() == 3));
		// A layout row and the first picture both open House_type for the project.
		click(layouts, layouts.getChildAt(1));
		assertEquals("1", nextStarted(d, House_type.class).getStringExtra("loupanid"));
		d.findViewById(R.id.iv_picture1).performClick();
		House_type t = follow(d, House_type.class);
		View grid = t.findViewById(R.id.gridview);
		assertTrue(waitUntil(() -> "东湖花园".equals(text(t.getWindow().getDecorView(), R.id.tv_ktitle))
				&& ((ViewGroup) grid).getChildCount() == 4));
		assertTrue(hasText(grid, "A户型") && hasText(grid, "D户型"));
		// findViewById returns the first iv_myimage in the grid, whose picture loads in the
		// background.
		assertTrue(waitUntil(() -> ((ImageView) grid.findViewById(R.id.iv_myimage)).getDrawable() != null));
		t.findViewById(R.id.tv_guihua).performClick();
		assertTrue(waitUntil(() -> ((ViewGroup) grid).getChildCount() == 1 && hasText(grid, "总平面图")));
		t.findViewById(R.id.tv_xiaoguo).performClick();
		assertTrue(waitUntil(() -> ((ViewGroup) grid).getChildCount() == 1 && hasText(grid, "湖景效果图")));
	}

	@Test
	public void projectNewsOpensTheItemAndItsArticle() throws Exception {
		HouseDetail d = detail("东湖花园");
		ListView news = (ListView) d.findViewById(R.id.my_lv_2);
		// Two news rows: each opens ConsultDetail, and its rl_csuldta entry opens NewsDetail for
		// that item's id.
		assertTrue(waitUntil(() -> news.getChildCount() == 2));
		click(news, news.getChildAt(0));
		ConsultDetail c = follow(d, ConsultDetail.class);
		View v = c.getWindow().getDecorView();
		assertTrue(waitUntil(() -> "东湖花园样板间开放".equals(text(v, R.id.tv_title))));
		assertEquals("欢迎带客户参观。", text(v, R.id.tv_summary));
		assertEquals("2026-12-08 09:00:00", text(v, R.id.tv_obtime));
		c.findViewById(R.id.rl_csuldta).performClick();
		assertEquals("12", nextStarted(c, NewsDetail.class).getStringExtra("loupaninfo_id"));
	}

	@Test
	public void aLaterProjectNewsRowOpensThatItem() throws Exception {
		HouseDetail d = detail("东湖花园");
		ListView news = (ListView) d.findViewById(R.id.my_lv_2);
		assertTrue(waitUntil(() -> news.getChildCount() == 2));
		click(news, news.getChildAt(1));
		ConsultDetail c = follow(d, ConsultDetail.class);
		// The second row must open its own item, not the first.
		assertTrue(waitUntil(() -> "东湖花园认筹开始".equals(text(c.getWindow().getDecorView(), R.id.tv_title))));
		c.findViewById(R.id.rl_csuldta).performClick();
		assertEquals("13", nextStarted(c, NewsDetail.class).getStringExtra("loupaninfo_id"));
	}

	@Test
	public void reportACustomerOpensAddCustomerWithTheProject() throws Exception {
		HouseDetail d = detail("东湖花园");
		d.findViewById(R.id.rl_bbkh).performClick();
		AddCustomer a = follow(d, AddCustomer.class);
		assertEquals("东湖花园", text(a.getWindow().getDecorView(), R.id.tv_yxlp));
		// TargetEstate holds the project id, 1 for this project.
		assertEquals("1", a.TargetEstate);

		// From a list row's 报备 menu, both entries hand on the project too.
		TabMain tab = houses();
		// The row's add button reopens the menu each round, and both entries must hand on id 2.
		for (int entry : new int[] { R.id.tv_addresslist, R.id.tv_directadd }) {
			row(list(tab), "金水湾").findViewById(R.id.iv_addmore).performClick();
			// The latest dialog is the menu the row's add button just opened.
			ShadowDialog.getLatestDialog().findViewById(entry).performClick();
			a = follow(tab, AddCustomer.class);
			assertEquals("金水湾", text(a.getWindow().getDecorView(), R.id.tv_yxlp));
			assertEquals("2", a.TargetEstate);
		}
	}

	@Test
	public void reportedCustomersOpensTheCustomersTab() throws Exception {
		HouseDetail d = detail("东湖花园");
		d.findViewById(R.id.rl_ybbkh).performClick();
		// coke 3 selects the customers tab.
		assertEquals("3", nextStarted(d, TabMain.class).getStringExtra("coke"));
	}

	/** Opens TabMain on the houses tab as the app does after sign-in, and waits for the first page. */
	private TabMain houses() throws Exception {
		// coke 1 selects the houses tab.
		TabMain tab = open(new Intent(RuntimeEnvironment.getApplication(), TabMain.class).putExtra("coke", "1"));
		// Ready as soon as any project row is on screen.
		assertTrue(waitUntil(() -> names(list(tab)).size() > 0));
		return tab;
	}

	/** Frag_House tv_house_search → Search (flags 1) → keywords and GO → House_Search. */
	private House_Search search(String keywords) throws Exception {
		TabMain tab = houses();
		tab.findViewById(R.id.tv_house_search).performClick();
		Search s = follow(tab, Search.class);
		EditText edit = (EditText) s.findViewById(R.id.edt_clear);
		edit.setText(keywords);
		// The keyboard's GO action starts the search; empty keywords are accepted too.
		edit.onEditorAction(EditorInfo.IME_ACTION_GO);
		return follow(s, House_Search.class);
	}

	/** Opens a filter header of House_Search and picks the option with this title in its popup. */
	private static void pick(House_Search hs, int header, String title) {
		hs.findViewById(header).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView options = (ListView) popup.getContentView().findViewById(R.id.lv_mytopmenue);
		// Options come from a request, so their arrival is awaited.
		assertTrue(waitUntil(() -> hasText(options, title)));
		// Every on-screen option with this title is tapped; normally there is one.
		for (int i = 0; i < options.getChildCount(); i++) {
			if (hasText(options.getChildAt(i), title)) {
				click(options, options.getChildAt(i));
			}
		}
		// A pick must close the popup.
		assertFalse(popup.isShowing());
	}

	/** The list's project row with this name → HouseDetail, loaded. */
	private HouseDetail detail(String name) throws Exception {
		TabMain tab = houses();
		click(list(tab), row(list(tab), name));
		HouseDetail d = follow(tab, HouseDetail.class);
		assertTrue(waitUntil(() -> name.equals(text(d.getWindow().getDecorView(), R.id.tv_ktitle))));
		return d;
	}

	/** A tap on a list row, as the list reports it. */
	private static void click(ListView lv, View row) {
		assertNotNull(row);
		// Positions count from the top of the adapter and child indexes from the first row on
		// screen, so the two are added.
		int position = lv.getFirstVisiblePosition() + lv.indexOfChild(row);
		// performItemClick is what the list itself calls on a tap, without any touch events.
		lv.performItemClick(row, position, lv.getItemIdAtPosition(position));
	}

	private static ListView list(Activity a) {
		// The PullToRefreshListView wraps the ListView that holds the rows.
		return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** The project names of the rows on screen, top to bottom. */
	private static List<String> names(ListView lv) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			// Views without tv_realestate_lv are skipped, so only project rows count.
			TextView tv = (TextView) lv.getChildAt(i).findViewById(R.id.tv_realestate_lv);
			if (tv != null) {
				names.add(tv.getText().toString());
			}
		}
		return names;
	}

	private static View row(ListView lv, String name) {
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView tv = (TextView) lv.getChildAt(i).findViewById(R.id.tv_realestate_lv);
			if (tv != null && name.equals(tv.getText().toString())) {
				return lv.getChildAt(i);
			}
		}
		// Null when no row on screen has this name; click then fails its assertion.
		return null;
	}

	/** A finger drag on the view from y0 to y1 (dp), as a pull down or a swipe up. */
	private static void drag(View v, int y0, int y1) {
		// Positions are given in dp and converted with the screen density.
		float d = v.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0 * d, 0));
		// Ten moves, 20 ms apart, at evenly spaced points: from 300 to 700 dp the fifth move is at
		// 500 dp, and integer division keeps the steps whole for these spans.
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, (y0 + (y1 - y0) * i / 10) * d, 0));
		}
		// The up comes 20 ms after the last move, at the end point.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 100, y1 * d, 0));
	}
}
