/*
 * Checks TabMain, which shows one of four tab fragments in main_container. The tab is chosen by
 * clicking fram1 to fram4, or at start by the coke extra ("1" to "4"). assertShown waits until
 * exactly one child of the container is visible and contains the tab's text, and then checks that
 * the tab's label uses the button_tv_select colour. Leaving needs two Back presses, the first of
 * which only shows a prompt toast.
 */
package com.dorbenex.haofanghui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** TabMain: the tab its coke extra names, switching among the four tabs, and leaving by a second Back. */
public class TabMainTest extends AppTest {

	@Test
	public void opensTheNamedTabAndSwitchesAmongTheFour() {
		signIn("13800000001");
		// coke "4" opens the fourth tab directly.
		TabMain tab = open("4");
		assertShown(tab, "意见反馈", R.id.menu_tv4);
		int[] tabs = { R.id.fram1, R.id.fram2, R.id.fram3 };
		String[] texts = { "搜索楼盘", "资讯", "全部客户" };
		int[] labels = { R.id.menu_tv1, R.id.menu_tv2, R.id.menu_tv3 };
		for (int i = 0; i < tabs.length; i++) {
			tab.findViewById(tabs[i]).performClick();
			assertShown(tab, texts[i], labels[i]);
		}
		tab.findViewById(R.id.fram4).performClick();
		assertShown(tab, "意见反馈", R.id.menu_tv4);
		// Five selections, with the fourth tab chosen twice, leave four children. A revisited
		// tab's fragment is reused and not added again.
		assertEquals(4, ((ViewGroup) tab.findViewById(R.id.main_container)).getChildCount());
	}

	@Test
	public void secondBackWithinTwoSecondsLeaves() {
		TabMain tab = open("2");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first Back only shows the prompt toast, whose custom view holds tv_prompt.
		tab.dispatchKeyEvent(back);
		assertFalse(tab.isFinishing());
		TextView prompt = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_prompt);
		assertEquals("再按一次退出程序", prompt.getText().toString());
		// This second dispatch follows at once, inside the two-second window the test name gives.
		tab.dispatchKeyEvent(back);
		assertTrue(tab.isFinishing());
	}

	@Test
	public void startedWithoutTheExtraOrRecreatedByARotationItKeepsRunning() {
		signIn("13800000001");
		// Without the coke extra the screen still starts and switches tabs.
		TabMain plain = Robolectric.buildActivity(TabMain.class, new Intent(RuntimeEnvironment.getApplication(), TabMain.class)).setup().get();
		plain.findViewById(R.id.fram2).performClick();
		assertShown(plain, "资讯", R.id.menu_tv2);
		ActivityController<TabMain> rotated = Robolectric.buildActivity(TabMain.class,
				new Intent(RuntimeEnvironment.getApplication(), TabMain.class).putExtra("coke", "3")).setup().recreate();
		assertTrue(waitUntil(() -> hasText(rotated.get().findViewById(R.id.main_container), "全部客户")));
	}

	private static TabMain open(String coke) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabMain.class).putExtra("coke", coke);
		return Robolectric.buildActivity(TabMain.class, intent).setup().get();
	}

	/** The one fragment shown in main_container has this text, and the tab's label has the selected colour. */
	private static void assertShown(TabMain tab, String text, int label) {
		ViewGroup container = (ViewGroup) tab.findViewById(R.id.main_container);
		// The condition is retried by waitUntil until it holds or the wait gives up.
		assertTrue(text, waitUntil(() -> {
			View shown = null;
			int visible = 0;
			for (int i = 0; i < container.getChildCount(); i++)
				if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
					shown = container.getChildAt(i);
					visible++;
				}
			// Two visible fragments fail the check even if one of them has the text.
			return visible == 1 && hasText(shown, text);
		}));
		assertEquals(tab.getResources().getColor(R.color.button_tv_select), ((TextView) tab.findViewById(label)).getCurrentTextColor());
	}
}
