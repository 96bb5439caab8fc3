/*
 * Decodes an image file at reduced size in two passes: the first reads only the bounds, and the
 * second decodes with a power-of-two sample size that brings the longer side to 1280 or under.
 */
package com.jallara.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
	/** 解码后长边不超过该值 */
	private static final int MAX_SIZE = 1280;

	/**
	 * 按比例缩小解码本地图片，无法读取时返回null
	 */
	public static Bitmap getBitmapAutoResize(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// Integer division. For a 3000x2000 image, 3000/1 and 3000/2=1500 both exceed 1280, but
		// 3000/4=750 does not, so the sample is 4.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
