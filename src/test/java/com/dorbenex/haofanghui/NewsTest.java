/*
 * Exercises TabMain's news tab against the State server data: the pull-to-refresh list and its
 * paging, searching through Search into News_Search, and the three ways NewsDetail shows an item.
 * Tests that add or remove server data do so under the State.class lock, and the @After hook
 * removes any item kept in fresh. row() converts adapter positions to child views, because
 * position 0 is the list header and only visible rows exist as children. Refreshing and scrolling
 * are driven by synthetic touch drags, not by calling the list's listeners.
 */
package com.dorbenex.haofanghui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import stubserver.State;

/** The news tab: browse with refresh and paging, search, read an item. */
public class NewsTest extends AppTest {
	/** A news item a test added to the stand-in; removed after the test. */
	private JsonObject fresh;

	/**
	 * Runs after every test; in tests that add nothing, fresh is null and nothing is removed.
	 */
	@After
	public void removeAddedNews() {
		synchronized (State.class) {
			State.list("news").remove(fresh);
		}
	}

	@Test
	public void browseRefreshesAndPagesUntilTheLastPage() {
		TabMain main = openNewsTab();
		PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.pull_refresh_list);
		ListView lv = ptr.getRefreshableView();
		// The first page holds seven news rows.
		assertTrue(waitUntil(() -> rows(lv) == 7));
		// Position 1, because the header takes position 0 while rows() counts only the wrapped
		// adapter.
		View first = row(lv, 1);
		assertEquals("年末楼市观察", text(first, R.id.tv_title));
		assertEquals("2026-12-15 09:00:00", text(first, R.id.tv_obtime));
		assertEquals("楼市周刊", text(first, R.id.tv_laiyuan));
		assertEquals(View.VISIBLE, first.findViewById(R.id.rl_pict).getVisibility());
		// Row 3 has no picture, so its picture block is hidden.
		assertEquals(View.GONE, row(lv, 3).findViewById(R.id.rl_pict).getVisibility());

		synchronized (State.class) {
			// A deep copy with a new id and a later time, so it appears at the top after a refresh
			// while the item it was copied from stays unchanged.
			fresh = State.find("news", "loupaninfo_id", "4").deepCopy();
			fresh.addProperty("loupaninfo_id", "10");
			fresh.addProperty("title", "今日快讯");
			fresh.addProperty("obtime", "2026-12-20 08:00:00");
			State.list("news").add(fresh);
		}
		// A downward drag from y 20 to 300 pulls the list past its refresh threshold; the count
		// stays at 7 with the new item in row 1.
		drag(ptr, 20, 300);
		assertTrue(waitUntil(() -> rows(lv) == 7 && "今日快讯".equals(text(row(lv, 1), R.id.tv_title))));
		assertEquals("来源：不详", text(row(lv, 1), R.id.tv_laiyuan));

		// Reaching the end loads the next page, which takes the count to 10; each adapter item is
		// a List whose element 1 is the title.
		scrollToEnd(ptr);
		assertTrue(waitUntil(() -> rows(lv) == 10));
		assertEquals("好房推荐：湖景住宅", ((List<?>) lv.getAdapter().getItem(10)).get(1));
		scrollToEnd(ptr);
		// A second scroll to the end finds no further page, and the footer then shows its
		// no-more-data text.
		assertTrue(waitUntil(() -> lv.findViewById(R.id.tv_more) != null && "没有更多数据".equals(text(lv, R.id.tv_more))));
		// Tapping that footer starts no activity.
		touch(lv, lv.getCount() - 1);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aFailedRefreshKeepsTheRowsAndEndsTheIndicator() {
		TabMain main = openNewsTab();
		PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.pull_refresh_list);
		ListView lv = ptr.getRefreshableView();
		assertTrue(waitUntil(() -> rows(lv) == 7));
		// The server fails the next list request (its news list is gone: HTTP 500).
		JsonArray news = State.list("news");
		synchronized (State.class) {
			State.root.remove("news");
		}
		try {
			drag(ptr, 20, 300);
			// The failed request must still end the refresh indicator.
			assertTrue(waitUntil(() -> !ptr.isRefreshing()));
		} finally {
			synchronized (State.class) {
				State.root.add("news", news);
			}
		}
		// A failed refresh leaves the rows already shown in place.
		assertEquals(7, rows(lv));
		assertEquals("年末楼市观察", text(row(lv, 1), R.id.tv_title));
	}

	@Test
	public void searchFindsNewsByTitle() throws Exception {
		News_Search found = search(searchScreen(), "楼市");
		ListView lv = (ListView) found.findViewById(R.id.lv_news_search);
		// Results arrive asynchronously, so the test waits for an adapter with both matches.
		assertTrue(waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2));
		assertEquals("楼市", ((TextView) found.findViewById(R.id.tv_top)).getText().toString());
		assertEquals("年末楼市观察", text(lv.getChildAt(0), R.id.tv_title));
		assertEquals("楼市快讯：多盘加推", text(lv.getChildAt(1), R.id.tv_title));
		assertEquals(View.GONE, found.findViewById(R.id.rl_noneitem).getVisibility());
	}

	@Test
	public void searchWithoutMatchShowsNoneItemAndEmptySearchShowsTheServerMessage() throws Exception {
		Search search = searchScreen();
		// With no match, the list is hidden and the none-item panel is shown.
		News_Search none = search(search, "湖景 住宅");
		assertTrue(waitUntil(() -> none.findViewById(R.id.rl_noneitem).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, none.findViewById(R.id.lv_news_search).getVisibility());

		// An empty keyword still starts News_Search, which then shows the server's message in a
		// dialog.
		search(search, "");
		waitForDialog("请输入搜索关键词");
	}

	@Test
	public void readNewsAsPicturesAndTextAsWebPageAndAsText() throws Exception {
		TabMain main = openNewsTab();
		ListView lv = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		assertTrue(waitUntil(() -> rows(lv) == 7));

		// Item 2 is laid out as five children: text at 0 and 4 and a picture at 1, whose drawable
		// loads asynchronously.
		NewsDetail pictures = read(main, lv, 2);
		LinearLayout contain = (LinearLayout) pictures.findViewById(R.id.ll_contain);
		assertTrue(waitUntil(() -> contain.getChildCount() == 5));
		assertEquals("郑州地铁新线开通", text(pictures.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("城市日报", text(pictures.getWindow().getDecorView(), R.id.tv_fromname));
		assertEquals("新线今日开通，沿线楼盘关注度上升。", ((TextView) contain.getChildAt(0)).getText().toString());
		assertEquals("高新区站周边配套加快建设。", ((TextView) contain.getChildAt(4)).getText().toString());
		ImageView picture = (ImageView) contain.getChildAt(1);
		assertTrue(waitUntil(() -> picture.getDrawable() != null));

		// Item 3 is shown as a web page: the WebView becomes visible and loads the item's URL.
		NewsDetail web = read(main, lv, 3);
		WebView webView = (WebView) web.findViewById(R.id.webview);
		assertTrue(waitUntil(() -> webView.getVisibility() == View.VISIBLE));
		assertEquals("http://www.appserver.example/pages/news1.html", shadowOf(webView).getLastLoadedUrl());

		// Item 1 is plain text, so the content view is filled and the picture container stays
		// hidden.
		NewsDetail text = read(main, lv, 1);
		assertTrue(waitUntil(() -> "2026-12-15 09:00:00".equals(text(text.getWindow().getDecorView(), R.id.tv_obtime))));
		assertEquals("年末成交量稳步回升，多个项目加推新房源。", text(text.getWindow().getDecorView(), R.id.tv_content));
		assertEquals(View.GONE, text.findViewById(R.id.ll_contain).getVisibility());
	}

	/** TabMain on the news tab, on a touch screen (as a user's finger leaves it). */
	private static TabMain openNewsTab() {
		// "coke" set to "2" opens the news tab, and setup() runs the lifecycle through to a
		// resumed, visible activity.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabMain.class).putExtra("coke", "2");
		return Robolectric.buildActivity(TabMain.class, intent).setup().get();
	}

	/** Frag_News's search icon, followed to the Search screen it starts. */
	private static Search searchScreen() throws Exception {
		TabMain main = openNewsTab();
		main.findViewById(R.id.iv_search).performClick();
		return follow(main, Search.class);
	}

	/** Types the keywords in Search and presses the keyboard's Go key. */
	private static News_Search search(Search search, String keywords) throws Exception {
		EditText edit = (EditText) search.findViewById(R.id.edt_clear);
		edit.setText(keywords);
		// Firing IME_ACTION_GO calls the field's editor listener as the keyboard's Go key would.
		edit.onEditorAction(EditorInfo.IME_ACTION_GO);
		return follow(search, News_Search.class);
	}

	/** Taps the list's row at this position and opens the NewsDetail it starts. */
	private static NewsDetail read(TabMain main, ListView lv, int position) throws Exception {
		View row = row(lv, position);
		// Passes the row view, its position and its id, as a real tap on the row would.
		lv.performItemClick(row, position, lv.getItemIdAtPosition(position));
		return follow(main, NewsDetail.class);
	}

	/** News rows in the list (its header and footer left out). */
	private static int rows(ListView lv) {
		// The header and footer make the ListView wrap its adapter in a HeaderViewListAdapter, so
		// this cast depends on them.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	private static View row(ListView lv, int position) {
		// Only visible rows exist as children, so the index is shifted by the first visible
		// position; a row off screen gives null.
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	/** Drags the list up until its last row is on screen; the list loads more when the scroll comes to rest. */
	private static void scrollToEnd(PullToRefreshListView ptr) {
		ListView lv = ptr.getRefreshableView();
		// Each drag moves up 290 px; the cap of 20 ends the loop if the last row never comes on
		// screen.
		for (int i = 0; i < 20 && lv.getLastVisiblePosition() < lv.getCount() - 1; i++)
			drag(ptr, 300, 10);
	}

	/** A finger drag on the view from y0 to y1, slow enough not to fling. */
	private static void drag(View v, float y0, float y1) {
		// All events share the down time t; ten moves 200 ms apart and the up at 2200 ms keep the
		// speed low, for example 280 px in about 2 s.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 200, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2200, MotionEvent.ACTION_UP, 100, y1, 0));
	}
}
