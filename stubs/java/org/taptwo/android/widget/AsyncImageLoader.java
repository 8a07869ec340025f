// Stand-in for the banner library's AsyncImageLoader (own code, written from the app's calls).
// Loads a picture over HTTP on a background thread, caches it, and calls back on the main thread.
package org.taptwo.android.widget;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class AsyncImageLoader {

	/** Images by URL, touched on the main thread only. A URL that failed maps to null and is not tried
	 * again, so adapters that rebind in the callback do not load it over and over. */
	private final Map<String, Drawable> imageCache = new HashMap<String, Drawable>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** Returns the cached image (or null) at once; when not cached, loads it and calls back later. */
	public Drawable loadDrawable(final String imageUrl, final ImageView imageView, final ImageCallback callback) {
		if (imageCache.containsKey(imageUrl)) {
			return imageCache.get(imageUrl);
		}
		final Resources res = imageView.getResources();
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = loadImageFromUrl(imageUrl, res);
				handler.post(new Runnable() {
					@Override
					public void run() {
						imageCache.put(imageUrl, drawable);
						callback.imageLoaded(drawable, imageView, imageUrl);
					}
				});
			}
		}.start();
		return null;
	}

	private static Drawable loadImageFromUrl(String imageUrl, Resources res) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(conn.getInputStream());
				return bitmap == null ? null : new BitmapDrawable(res, bitmap);
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
