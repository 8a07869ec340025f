/*
 * Checks SplashActivity's start-up path. It reads the version record from State through
 * StubServer, compares version_low and version_new with the installed version, and may force an
 * update or offer one. It then starts Guide on a first start and Login afterwards. The tests
 * expect 1.2.0 to need no update and 1.2.1 to be offered, so the installed version falls between
 * them. Each test changes the record before building the activity, and restoreVersion runs after
 * every test. network() picks the connection type, which decides whether the offer waits for a
 * tap.
 */
package com.dorbenex.haofanghui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;

import stubserver.State;

/** The start: version check against the stand-in, then Guide on a first start and Login afterwards. */
public class StartTest extends AppTest {

	@After
	public void restoreVersion() {
		// Puts back values that give no update, because the tests change the shared record.
		State.obj("version").addProperty("version_low", "1.0.0");
		State.obj("version").addProperty("version_new", "1.2.0");
	}

	@Test
	public void firstStartShowsGuideThenLoginAfterwards() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Guide guide = follow(splash, Guide.class);
		assertTrue(splash.isFinishing());
		guide.findViewById(R.id.btn_dl).performClick();
		nextStarted(guide, Login.class);

		// Within the same test, a second start skips Guide and goes to Login.
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		nextStarted(again, Login.class);
	}

	@Test
	public void versionLowAboveInstalledForcesTheUpdate() {
		State.obj("version").addProperty("version_low", "1.3.0");
		State.obj("version").addProperty("version_new", "1.3.0");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitForDialog("版本号：1.3.0\n新版本特性：优化");
		// A forced update has no later button.
		assertFalse(hasText(splash.getWindow().getDecorView(), "以后再说"));
		// waitUntil is expected to give up and return false, because nothing is started while the
		// update is forced.
		assertFalse(waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
	}

	@Test
	public void versionNewAboveInstalledOffersTheUpdateAndCancelGoesOn() throws Exception {
		State.obj("version").addProperty("version_new", "1.2.1");
		network(ConnectivityManager.TYPE_MOBILE);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Dialog offer = waitForDialog("版本号：1.2.1\n新版本特性：优化");
		// Cancelling closes the offer and start-up goes on to Guide.
		offer.findViewById(R.id.tv_cancle).performClick();
		assertFalse(offer.isShowing());
		nextStarted(splash, Guide.class);
	}

	@Test
	public void backOnTheOfferGoesOnAsLater() throws Exception {
		State.obj("version").addProperty("version_new", "1.2.1");
		network(ConnectivityManager.TYPE_MOBILE);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitForDialog("版本号：1.2.1\n新版本特性：优化").onBackPressed();
		nextStarted(splash, Guide.class);
	}

	@Test
	public void versionsAreComparedPartByPart() {
		// Compared part by part against the installed version, whose second part is 2. For 1.1.10
		// the second part is 1, which is lower, so nothing is forced. For 1.3 the second part is
		// 3, which is higher, so the update is offered.
		State.obj("version").addProperty("version_low", "1.1.10");
		State.obj("version").addProperty("version_new", "1.3");
		network(ConnectivityManager.TYPE_MOBILE);
		Robolectric.buildActivity(SplashActivity.class).setup();
		// The cancel button is present, which shows the offer is optional and not forced.
		assertNotNull(waitForDialog("版本号：1.3\n新版本特性：优化").findViewById(R.id.tv_cancle));
	}

	@Test
	public void aFailedVersionCheckStillGoesOn() throws Exception {
		// An array where a version string is expected makes the reply unusable; the app shows the
		// timeout toast and still starts Guide.
		State.obj("version").add("version_new", new JsonArray());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		nextStarted(splash, Guide.class);
		assertEquals("网络连接超时", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aReplyWithoutTheLowestVersionStillGoesOn() throws Exception {
		State.obj("version").remove("version_low");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		nextStarted(splash, Guide.class);
	}

	@Test
	public void aFailedWifiDownloadLeavesTheOfferToCancel() throws Exception {
		State.obj("version").addProperty("version_new", "1.2.1");
		network(ConnectivityManager.TYPE_WIFI);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// On Wi-Fi the download starts at once and fails, because no apk file exists under
		// StubServer.DIR.
		sure(waitForDialog("安装文件下载失败，请重试！"));
		Dialog offer = null;
		// Of the dialogs still showing, the last one with a cancel button is taken as the offer.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(R.id.tv_cancle) != null)
				offer = d;
		assertNotNull("no update offer left", offer);
		offer.findViewById(R.id.tv_cancle).performClick();
		nextStarted(splash, Guide.class);
	}

	private static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED));
	}
}
