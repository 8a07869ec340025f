/*
 * Tests the area and city pickers reached from the houses tab. The path is signIn, then TabMain on
 * the houses tab, then its area button to Area; from Area either an area item leads to HouseChose
 * or the change-city row leads to CitysActivity. The class's tall screen keeps every grid and list
 * item laid out at once. The click and texts helpers rely on that, since they treat a child index
 * as an item position. Lists fill from background requests, so every check of their contents goes
 * through waitUntil.
 */
package com.dorbenex.haofanghui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The area and city pickers: Frag_House's area button → Area → HouseChose, and Area → CitysActivity. */
@Config(qualifiers = "w360dp-h2000dp")
public class CityTest extends AppTest {

	@Test
	public void areaButtonShowsTheCitysAreasAndAnAreaOpensItsThreeFilters() throws Exception {
		signIn("13800000001");
		Area a = area(houses());
		assertEquals("当前城市：郑州", text(a, R.id.tv_currentcity));
		AbsListView grid = (AbsListView) a.findViewById(R.id.gv_area);
		assertTrue(waitUntil(() -> texts(grid, R.id.tv_area).equals(
				Arrays.asList("金水区", "二七区", "中原区", "管城区", "郑东新区", "高新区"))));
		// Item 4 is the fifth area in the order checked above; Area starts HouseChose with it and
		// finishes itself.
		click(grid, 4);
		HouseChose h = follow(a, HouseChose.class);
		assertTrue(a.isFinishing());
		assertEquals("郑东新区", text(h, R.id.tv_title1));
		// The other two headers show 不限 only once HouseChose has loaded its filters.
		assertTrue(waitUntil(() -> "不限".equals(text(h, R.id.tv_title2)) && "不限".equals(text(h, R.id.tv_title3))));
		pick(h, R.id.rl_sp1, "金水区");
		assertEquals("金水区", text(h, R.id.tv_title1));
		pick(h, R.id.rl_sp2, "三室");
		assertEquals("三室", text(h, R.id.tv_title2));
		pick(h, R.id.rl_sp3, "8000元以下");
		assertEquals("8000元以下", text(h, R.id.tv_title3));
	}

	@Test
	public void changeCityListsHotAndAllCitiesAndTheLastCityOpensTheHousesTab() throws Exception {
		signIn("13800000001");
		Area a = area(houses());
		a.findViewById(R.id.ll_change).performClick();
		CitysActivity c = follow(a, CitysActivity.class);
		assertEquals("当前城市:郑州", text(c, R.id.tv_current));
		ListView lv = (ListView) c.findViewById(R.id.listview);
		assertTrue(waitUntil(() -> lv.getChildCount() == 8));
		assertEquals(Arrays.asList("郑州", "北京", "上海"),
				Arrays.asList(text(c, R.id.tv_hotcity1), text(c, R.id.tv_hotcity2), text(c, R.id.tv_hotcity3)));
		// Each of the eight cities has a different initial, so every row shows its letter header
		// and texts returns one letter per row.
		assertEquals(Arrays.asList("安阳", "北京", "广州", "开封", "洛阳", "上海", "新乡", "郑州"), texts(lv, R.id.tv_citys));
		assertEquals(Arrays.asList("A", "B", "G", "K", "L", "S", "X", "Z"), texts(lv, R.id.Letter));

		// Row 7 is the last city. The pick puts it at the head of the three recent-city slots and
		// starts TabMain with its name and id.
		click(lv, 7);
		assertEquals(Arrays.asList("郑州", "安阳", "北京"),
				Arrays.asList(text(c, R.id.tv_searchcity1), text(c, R.id.tv_searchcity2), text(c, R.id.tv_searchcity3)));
		Intent next = nextStarted(c, TabMain.class);
		assertEquals("郑州", next.getStringExtra("currentcity"));
		assertEquals("1", next.getStringExtra("currentcity_id"));
		assertTrue(c.isFinishing());
		// The intent is opened by hand to check that it lands on the houses tab.
		TabMain tab = open(next);
		assertTrue(tab.findViewById(R.id.pull_refresh_list).isShown());
	}

	@Test
	public void failedAreaAndCityRequestsShowTheServersMessage() throws Exception {
		// Not signed in: every request is refused (the houses list first).
		TabMain tab = houses();
		// Robolectric gives each test a fresh application, so MyPref holds no token here. The
		// first refusal is dismissed before Area opens, so the next wait cannot match a dialog
		// left over from the houses tab.
		waitForDialog("登录已失效，请重新登录").findViewById(R.id.tv_sure).performClick();
		Area a = area(tab);
		waitForDialog("登录已失效，请重新登录").findViewById(R.id.tv_sure).performClick();
		// A refused request leaves the grid with no adapter at all.
		assertNull(((AbsListView) a.findViewById(R.id.gv_area)).getAdapter());
		a.findViewById(R.id.ll_change).performClick();
		CitysActivity c = follow(a, CitysActivity.class);
		waitForDialog("登录已失效，请重新登录");
		assertNull(((ListView) c.findViewById(R.id.listview)).getAdapter());
	}

	/** TabMain on the houses tab, as after sign-in. */
	private static TabMain houses() throws Exception {
		return open(new Intent(RuntimeEnvironment.getApplication(), TabMain.class).putExtra("coke", "1"));
	}

	/** The houses tab's area button → Area. */
	private static Area area(TabMain tab) throws Exception {
		tab.findViewById(R.id.iv_house_circle).performClick();
		return follow(tab, Area.class);
	}

	/** Opens a filter header of HouseChose and picks the option with this title in its popup. */
	private static void pick(HouseChose h, int header, String title) {
		h.findViewById(header).performClick();
		// The popup the header just opened is the latest one Robolectric recorded.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView options = (ListView) popup.getContentView().findViewById(R.id.lv_mytopmenue);
		assertTrue(waitUntil(() -> texts(options, R.id.tv_title).contains(title)));
		// The index among visible titles is used as the item position, which holds only while
		// every option is on screen.
		click(options, texts(options, R.id.tv_title).indexOf(title));
		assertFalse(popup.isShowing());
	}

	/** A tap on the item at this position (all items are on screen). */
	private static void click(AbsListView lv, int position) {
		// Child index and position coincide only while the first visible item is item 0.
		lv.performItemClick(lv.getChildAt(position), position, lv.getItemIdAtPosition(position));
	}

	/** The text of the view with this id in each item on screen that shows it. */
	private static List<String> texts(AbsListView lv, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView tv = (TextView) lv.getChildAt(i).findViewById(id);
			// Items whose view with this id is hidden are skipped, so the result can be shorter
			// than the child count.
			if (tv.getVisibility() == View.VISIBLE)
				texts.add(tv.getText().toString());
		}
		return texts;
	}

}
