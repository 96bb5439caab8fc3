/*
 * Reads single values from the default shared preferences. A missing key gives null for a string
 * and 0 for a long.
 */
package com.jallara.Util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 应用默认SharedPreferences的读取
 */
public class SpUtils {

	public static String getString(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
	}

	public static long getLong(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0);
	}
}
