// Stand-in for the map SDK (com.baidu.mapapi): nearby search and place details from the place table, answered on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private static final int PAGE_CAPACITY = 10;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/** Answers still pending are dropped. */
	public void destroy() {
		listener = null;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		// Places come from the in-process PlaceTable, not from the map SDK's online search, and
		// the answer is posted to the main looper with no network call.
		List<PoiInfo> all = PlaceTable.nearby(option.location, option.keyword, option.radius);
		int from = Math.min(all.size(), option.pageNum * PAGE_CAPACITY);
		PoiResult result = new PoiResult(new ArrayList<PoiInfo>(all.subList(from, Math.min(all.size(), from + PAGE_CAPACITY))));
		handler.post(() -> { if (listener != null) listener.onGetPoiResult(result); });
		return true;
	}

	public boolean searchPoiDetail(PoiDetailSearchOption option) {
		PoiDetailResult result = new PoiDetailResult(PlaceTable.find(option.uid));
		handler.post(() -> { if (listener != null) listener.onGetPoiDetailResult(result); });
		return true;
	}
}
