package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbenex.haofanghui.AppTest;
import com.dorbenex.haofanghui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (host's part only): the backend stand-in up, SplashActivity built under Robolectric, each
 * startActivity followed to the next screen as Android would, each screen printed with its visible texts.
 * Run: mvn -B test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
public class Launch extends AppTest {

	@Test
	public void start() throws Exception {
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		for (int i = 0; i < 10 && screen != null; i++) {
			print(screen);
			final Activity from = screen;
			final Intent[] next = new Intent[1];
			if (!waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null)) {
				System.out.println("(" + from.getClass().getSimpleName() + " waits for the user)");
				return;
			}
			screen = open(next[0]);
		}
	}

	private static void print(Activity a) {
		StringBuilder texts = new StringBuilder();
		collect(a.getWindow().getDecorView(), texts);
		System.out.println("== " + a.getClass().getSimpleName() + ":" + texts);
	}

	private static void collect(View v, StringBuilder out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(" [").append(((TextView) v).getText()).append(']');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
