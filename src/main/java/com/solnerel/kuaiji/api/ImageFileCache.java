/*
 * Static file helpers with no state of their own. Callers pass full paths.
 */
package com.solnerel.kuaiji.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * The picture files HtmlImageLoader saves, one file per image URL.
 */
public class ImageFileCache {

	public static void createDir(String dir) {
		// mkdirs also creates missing parent directories. Its boolean result is dropped, so an
		// existing directory and a failure both pass silently.
		new File(dir).mkdirs();
	}

	public static boolean fileExists(String path) {
		return new File(path).exists();
	}

	/**
	 * Returns null when the file cannot be decoded.
	 */
	public static Drawable loadDrawable(String path) {
		// Decodes the whole file at full size, with no sampling.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null)
			return null;
		return new BitmapDrawable(bitmap);
	}
}
