/*
 * Static helpers for storage paths, launching the camera and shrinking a photo file. compressImg
 * first reads only the image bounds and picks a power-of-two sample size. It then scales the
 * decoded bitmap down exactly and overwrites the original file.
 */
package com.dorbenex.haofanghui.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File and camera helpers.
 */
public class CommonMethod {

	/** Longest side, in pixels, an image keeps after compressImg. */
	private static final int MAX_SIDE = 1280;

	/** Directory the downloaded APK is saved in; created when missing. */
	public static String getApkPath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "haofanghui/apk");
		dir.mkdirs();
		return dir.getPath();
	}

	/** Opens the camera; the photo is written to path. */
	public static void cameraMethod(Activity activity, int requestCode, String path) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the photo to this file, so the caller reads path once the result
		// arrives.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		activity.startActivityForResult(intent, requestCode);
	}

	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}

	/**
	 * Rewrites the image at path in place as a JPEG, its longer side at most MAX_SIDE pixels.
	 * quality is the JPEG quality (0-100) it is written with; TrueName passes 10 for a small upload.
	 */
	public static void compressImg(String path, int quality) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		// Doubles the sample until the sampled side is at most twice MAX_SIDE. For example, a
		// 6000-pixel side gives sample 4 (1500 pixels), because 2 would leave 3000, which exceeds
		// 2560.
		while (side / sample > MAX_SIDE * 2) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bm = BitmapFactory.decodeFile(path, options);
		// A file that cannot be decoded is left untouched.
		if (bm == null) {
			return;
		}
		side = Math.max(bm.getWidth(), bm.getHeight());
		if (side > MAX_SIDE) {
			// Both sides scale by MAX_SIDE/side in integer math, multiplying first. For example,
			// 1500x1000 becomes 1280x853.
			Bitmap scaled = Bitmap.createScaledBitmap(bm, bm.getWidth() * MAX_SIDE / side,
					bm.getHeight() * MAX_SIDE / side, true);
			bm.recycle();
			bm = scaled;
		}
		FileOutputStream out = null;
		try {
			// Opening the stream truncates the file, so until compress finishes the image exists
			// only in bm.
			out = new FileOutputStream(path);
			bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			bm.recycle();
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
