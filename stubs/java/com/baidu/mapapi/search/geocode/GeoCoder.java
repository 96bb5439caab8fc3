// Stand-in for the map SDK (com.baidu.mapapi): reverse geocoding from the place table, answered on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Answers still pending are dropped. */
	public void destroy() {
		listener = null;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		ReverseGeoCodeResult result = new ReverseGeoCodeResult(PlaceTable.city(option.location));
		new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.onGetReverseGeoCodeResult(result); });
		return true;
	}
}
