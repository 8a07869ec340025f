/*
 * Drives the project map screen under Robolectric. Each test signs in as an agent, then map()
 * opens project 1's detail screen and follows its location button to LPDingWei. The tests then
 * inspect the BaiduMap behind it: its overlays, camera status, location layer and info window.
 * install() registers apps in the shadow package manager so that the directions intent resolves to
 * a browser or to a map app. Tests that change system properties or the shared State object
 * restore them in finally blocks, because other tests assert the project's original position.
 */
package com.dorbenex.haofanghui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** The project map: marker, zoom, options menu, directions and nearby search. */
@Config(qualifiers = "w360dp-h2000dp")
public class MapTest extends AppTest {

	/**
	 * Runs before every test, so that map() opens the detail screen as a signed-in user; signIn
	 * comes from AppTest.
	 */
	@Before
	public void signInAgent() {
		signIn("13800000001");
	}

	@Test
	public void projectMapShowsItsMarkerAndTheZoomButtonsStopAtTheirLimits() throws Exception {
		LPDingWei m = map();
		BaiduMap map = map(m);
		// Before any search only the project's own marker is on the map, so overlay 0 is that
		// marker.
		assertEquals(1, map.getOverlays().size());
		assertAt(34.7512, 113.6341, ((Marker) map.getOverlays().get(0)).getPosition());
		assertAt(34.7512, 113.6341, map.getMapStatus().target);
		assertEquals(15f, map.getMapStatus().zoom, 0);
		assertTrue(map.isMyLocationEnabled());

		// The camera starts at zoom 15 and each click moves one level, so four clicks reach 19,
		// the upper limit.
		for (int i = 0; i < 4; i++)
			m.iv_zoomin.performClick();
		assertEquals(19f, map.getMapStatus().zoom, 0);
		// At the limit a click only shows a toast and leaves the zoom as it was.
		m.iv_zoomin.performClick();
		assertEquals("已经放至最大！", ShadowToast.getTextOfLatestToast());
		assertEquals(19f, map.getMapStatus().zoom, 0);
		// Fifteen steps down from 19 land exactly on the lower limit, 4.
		for (int i = 0; i < 15; i++)
			m.iv_zoomout.performClick();
		assertEquals(4f, map.getMapStatus().zoom, 0);
		m.iv_zoomout.performClick();
		assertEquals("已经缩至最小！", ShadowToast.getTextOfLatestToast());
		assertEquals(4f, map.getMapStatus().zoom, 0);
		// At the minimum only the zoom-out button is disabled, and one step in enables it again (4
		// to 5).
		assertFalse(m.iv_zoomout.isEnabled());
		assertTrue(m.iv_zoomin.isEnabled());
		m.iv_zoomin.performClick();
		assertEquals(5f, map.getMapStatus().zoom, 0);
		assertTrue(m.iv_zoomout.isEnabled());
	}

	@Test
	public void optionsMenuSwitchesMapTypeTrafficMyLocationAndItsMode() throws Exception {
		// The position the map is centred on after the first fix below matches these values;
		// finally clears them so they cannot leak into later tests.
		System.setProperty("stub.location.lat", "34.7800");
		System.setProperty("stub.location.lng", "113.6900");
		try {
			LPDingWei m = map();
			BaiduMap map = map(m);
			// The activity's own options menu, as its overflow would show it.
			Menu menu = new PopupMenu(m, m.rl_back).getMenu();
			// The activity fills the menu itself, and each item is then passed straight to
			// onOptionsItemSelected instead of being tapped.
			m.onCreateOptionsMenu(menu);
			m.onOptionsItemSelected(menu.findItem(R.id.id_map_site));
			assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
			m.onOptionsItemSelected(menu.findItem(R.id.id_map_common));
			assertEquals(BaiduMap.MAP_TYPE_NORMAL, map.getMapType());

			// Each selection flips the traffic layer and rewrites the item's title, so two
			// selections bring it back to off.
			m.onOptionsItemSelected(menu.findItem(R.id.id_map_traffic));
			assertTrue(map.isTrafficEnabled());
			assertEquals("实时交通(on)", menu.findItem(R.id.id_map_traffic).getTitle().toString());
			m.onOptionsItemSelected(menu.findItem(R.id.id_map_traffic));
			assertFalse(map.isTrafficEnabled());
			assertEquals("实时交通(off)", menu.findItem(R.id.id_map_traffic).getTitle().toString());

			// After the first fix, 定位 centres the map on the device.
			assertTrue(waitUntil(() -> map.getLocationData() != null));
			m.onOptionsItemSelected(menu.findItem(R.id.id_map_location));
			assertAt(34.78, 113.69, map.getMapStatus().target);

			// A mode applies with the next fix.
			m.onOptionsItemSelected(menu.findItem(R.id.id_map_mode_compass));
			// Polled, because a chosen mode takes effect only when the next location fix arrives.
			assertTrue(waitUntil(() -> map.getLocationConfiguration().locationMode == LocationMode.COMPASS));
			m.onOptionsItemSelected(menu.findItem(R.id.id_map_mode_flowing));
			assertTrue(waitUntil(() -> map.getLocationConfiguration().locationMode == LocationMode.FOLLOWING));
			m.onOptionsItemSelected(menu.findItem(R.id.id_map_mode_common));
			assertTrue(waitUntil(() -> map.getLocationConfiguration().locationMode == LocationMode.NORMAL));
		} finally {
			System.clearProperty("stub.location.lat");
			System.clearProperty("stub.location.lng");
		}
	}

	@Test
	public void markerInfoWindowOpensDirectionsToTheProject() throws Exception {
		LPDingWei m = map();
		BaiduMap map = map(m);
		// Tapping the project's marker opens an info window whose views carry the project's title
		// and address.
		assertTrue(map.performMarkerClick((Marker) map.getOverlays().get(0)));
		View window = map.getInfoWindow().getView();
		assertEquals("东湖花园", ((TextView) window.findViewById(R.id.tv_ktitle)).getText().toString());
		assertEquals("郑东新区东湖路88号", ((TextView) window.findViewById(R.id.tv_address)).getText().toString());

		// With no map app on the phone the browser gets the web directions to the project; with one, the map app gets them.
		ShadowPackageManager pm = shadowOf(m.getPackageManager());
		// With activity checking on, startActivity fails for an intent that no installed activity
		// resolves, so the order of the installs decides which target is reached.
		shadowOf(m.getApplication()).checkActivities(true);
		// The first installed app handles only http, so the tap falls back to the web directions
		// URL built from the project's coordinates.
		install(pm, "com.example.browser", "http");
		window.findViewById(R.id.rl_check).performClick();
		Intent browser = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://api.map.baidu.com/direction?destination=latlng:34.7512,113.6341|name:&output=html",
				browser.getDataString());
		// Once an app handles the bdapp scheme, the same tap targets that package with the app
		// URI.
		install(pm, "com.baidu.BaiduMap", "bdapp");
		window.findViewById(R.id.rl_check).performClick();
		Intent app = shadowOf(m).getNextStartedActivity();
		assertEquals("com.baidu.BaiduMap", app.getPackage());
		assertEquals("bdapp://map/direction?destination=latlng:34.7512,113.6341|name:&referer=com.menu|menu", app.getDataString());

		// A tap elsewhere on the map closes the info window.
		map.performMapClick(new LatLng(34.70, 113.60));
		assertNull(map.getInfoWindow());
	}

	@Test
	public void busTabMarksThePlacesFoundAndAMarkerTapNamesItsPlace() throws Exception {
		LPDingWei m = map();
		BaiduMap map = map(m);
		// Selecting the bus tab shows its red marker, hides its label and starts an asynchronous
		// nearby search; the toast reports the hit count and page count.
		m.rl_gj.performClick();
		assertEquals(View.VISIBLE, m.iv_gj_red.getVisibility());
		assertEquals(View.GONE, m.tv_gj.getVisibility());
		assertTrue(waitUntil(() -> "总共查到6个兴趣点, 分为1页".equals(ShadowToast.getTextOfLatestToast())));

		// Six numbered markers replace the project's, nearest first.
		List<Overlay> markers = map.getOverlays();
		assertEquals(6, markers.size());
		// Each marker stores its result position under "index" (0 to 5), so marker 0 is the first
		// result.
		for (int i = 0; i < 6; i++)
			assertEquals(i, ((Marker) markers.get(i)).getExtraInfo().getInt("index"));
		assertAt(34.7472, 113.6231, ((Marker) markers.get(0)).getPosition());
		// Tapping a result marker toasts its place's name and address.
		map.performMarkerClick((Marker) markers.get(0));
		assertTrue(waitUntil(() -> "炸鸡快餐(中原路店): 中原区中原路156号".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void nothingNearbySaysNoResult() throws Exception {
		// find returns the live object held in State, so editing it moves the project on the
		// server; the lock guards against the server thread reading it mid-edit.
		JsonObject p = State.find("loupan", "loupanid", "1");
		synchronized (State.class) {
			p.addProperty("lat", "39.9042");
			p.addProperty("lng", "116.4074");
		}
		try {
			LPDingWei m = map();
			m.rl_gj.performClick();
			assertTrue(waitUntil(() -> "未找到结果".equals(ShadowToast.getTextOfLatestToast())));
			// With no results the project's marker stays and no result markers are added.
			assertEquals(1, map(m).getOverlays().size());
		} finally {
			// Restores the coordinates that the other tests assert.
			synchronized (State.class) {
				p.addProperty("lat", "34.7512");
				p.addProperty("lng", "113.6341");
			}
		}
	}

	/** HouseDetail of 东湖花园, opened as Frag_House does, loaded; its rl_dingwei → LPDingWei. */
	private static LPDingWei map() throws Exception {
		// The detail screen loads asynchronously, so the test waits for the title before tapping
		// the location button.
		HouseDetail d = open(new Intent(RuntimeEnvironment.getApplication(), HouseDetail.class).putExtra("loupanid", "1"));
		assertTrue(waitUntil(() -> "东湖花园".equals(((TextView) d.findViewById(R.id.tv_ktitle)).getText().toString())));
		d.findViewById(R.id.rl_dingwei).performClick();
		// follow returns the activity that the tap started.
		return follow(d, LPDingWei.class);
	}

	/** Installs an app whose activity views URIs of this scheme. */
	private static void install(ShadowPackageManager pm, String pkg, String scheme) throws Exception {
		// The component is named after the package; the intent filter then gives it ACTION_VIEW,
		// CATEGORY_DEFAULT and the scheme.
		ComponentName c = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(c);
		IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
		// Implicit intents passed to startActivity carry CATEGORY_DEFAULT, so a filter without it
		// would never match.
		f.addCategory(Intent.CATEGORY_DEFAULT);
		f.addDataScheme(scheme);
		pm.addIntentFilterForActivity(c, f);
	}

	private static BaiduMap map(LPDingWei m) {
		return ((MapView) m.findViewById(R.id.bmapView)).getMap();
	}

	private static void assertAt(double lat, double lng, LatLng p) {
		// Coordinates are compared within 1e-6 degrees.
		assertEquals(lat, p.latitude, 1e-6);
		assertEquals(lng, p.longitude, 1e-6);
	}
}
