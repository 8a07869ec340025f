// Stand-in for the banner library's image callback (own code, written from the app's calls).
package org.taptwo.android.widget;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Called on the main thread when AsyncImageLoader has loaded an image (null when loading failed). */
public interface ImageCallback {

	void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl);
}
