/*
 * Shared base for the app's Robolectric tests. Each test class starts StubServer once and resets
 * it, and after every test the paths StubServer recorded in CLEARTEXT must be empty. A test calls
 * signIn before opening any screen that reads MyPref, then drives screens with open, follow, touch
 * and sure. Wherever a result comes from a background request it uses waitUntil or waitForDialog,
 * which keep the main looper turning while replies arrive. Checks on shown text go through
 * hasText, which searches a whole view tree.
 */
package com.dorbenex.haofanghui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;
import stubserver.StubServer;

/** Base of the app's tests: the stand-in server up with fresh state per class, and waiting for the app's background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
		StubServer.reset();
	}

	/** No request of the test sent the token or a password over plain HTTP. */
	@After
	public void nothingSecretWentInClear() {
		// The set is copied and sorted before CLEARTEXT is cleared. The clear comes before the
		// assertion, so a failing test leaves no paths behind to fail the next one, and the
		// message still lists every path in order.
		TreeSet<String> paths = new TreeSet<String>(StubServer.CLEARTEXT);
		StubServer.CLEARTEXT.clear();
		assertTrue("token or password sent over plain HTTP to " + paths, paths.isEmpty());
	}

	/** A provider of the host's that answers nothing; a test overrides what its job reads from it. */
	public static class HostProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Signs a seed user in as Login does on success: MyPref keeps the phone, a token the stand-in issued and the days left. */
	public static void signIn(String mobile) {
		String token;
		// The token is made under the lock on State.class, the same monitor the tests hold
		// whenever they change State.
		synchronized (State.class) {
			token = State.newToken(mobile);
		}
		// commit writes synchronously, so the three values are in place before the next activity
		// reads MyPref.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("moblie", mobile)
				.putString("token", token).putString("effecttime", "30").commit();
	}

	/** Runs the main looper (its clock in 100 ms steps) while background work goes on, until the condition holds. */
	public static boolean waitUntil(BooleanSupplier condition) {
		// At most 300 rounds: up to 30 s of main-looper time and about 6 s of real sleep. The
		// condition is tested before each round, so one that already holds costs nothing.
		for (int i = 0; i < 300; i++) {
			if (condition.getAsBoolean()) {
				return true;
			}
			// idleFor only advances the paused main looper's clock; the real sleep below gives
			// background threads wall-clock time to deliver their replies.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One last check after the final round. It returns false instead of failing, so each
		// caller decides whether a timeout is an error.
		return condition.getAsBoolean();
	}

	/** Scrolls the list's row at this position on screen and taps it with a finger; the list takes it as a click only on a row that can be picked. */
	public static void touch(ListView lv, int position) {
		for (int i = 0; i < 50 && lv.getLastVisiblePosition() < position; i++)
			lv.scrollListBy(100);
		// Child indexes count from the first visible position: position 12 with row 9 at the top
		// is child 3.
		View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
		assertNotNull("row " + position + " is not on screen", row);
		long t = SystemClock.uptimeMillis();
		float y = row.getTop() + row.getHeight() / 2f;
		// Down and up at one point, 50 ms apart, make a tap rather than a long press; x is 10 px
		// in and y is the row's middle.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
		// One second of looper time lets the list run the click it posts after the up event.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Waits for the activity to start another one, checks its class and returns the intent. */
	public static Intent nextStarted(Activity from, Class<?> expected) {
		// An array holds the intent because the lambda cannot assign a local.
		// getNextStartedActivity also removes the intent from its queue, so the intent must be
		// kept when first seen.
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), next[0]);
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** Starts the activity the intent names, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws Exception {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Follows the next activity started from this one. */
	public static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
		return open(nextStarted(from, expected));
	}

	/** Waits for a dialog showing a TextView with this text, and returns it. */
	public static Dialog waitForDialog(String text) {
		assertTrue("no dialog with " + text, waitUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && hasText(d.getWindow().getDecorView(), text);
		}));
		return ShadowDialog.getLatestDialog();
	}

	/** The text shown by the TextView with this id. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the prompt dialog's OK. */
	public static void sure(Dialog d) {
		// Only for dialogs whose OK view has the id tv_sure; a dialog using bt_sure needs its own
		// findViewById.
		d.findViewById(R.id.tv_sure).performClick();
	}

	/**
	 * Searches the tree depth first and matches the whole text exactly; buttons and edit fields
	 * count too, since they are TextViews.
	 */
	public static boolean hasText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return true;
		}
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (hasText(g.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
