/*
 * Builds the photo folder under external storage, creates it with any missing parents, and returns
 * its path whether or not mkdirs succeeded.
 */
package com.dorbenex.haofanghui.util;

import android.os.Environment;

import java.io.File;

/**
 * Where photos taken or picked are kept.
 */
public class Photoclass {

	/** Photo directory (no trailing separator; callers add File.separator); created when missing. */
	public static String getPhotoPath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "haofanghui/photo");
		dir.mkdirs();
		return dir.getPath();
	}
}
