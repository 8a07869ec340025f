// Stand-in for the banner library's FlowIndicator (own code, written from the app's calls).
package org.taptwo.android.widget;

/** Told by ViewFlow which item it shows. */
public interface FlowIndicator {

	/**
	 * The library passes the switched view and its position and also reports scrolling; this stub
	 * passes only position and item count.
	 */
	void onSwitched(int position, int count);
}
