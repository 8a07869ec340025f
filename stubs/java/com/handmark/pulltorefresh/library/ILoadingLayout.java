// Stand-in for the pull-to-refresh library's ILoadingLayout (own code, written from the app's calls).
package com.handmark.pulltorefresh.library;

/** The refresh header's texts, as the app sets them. */
public interface ILoadingLayout {

	/**
	 * The library's interface also sets the pull, release and refreshing labels; only this method
	 * exists here.
	 */
	void setLastUpdatedLabel(CharSequence label);
}
