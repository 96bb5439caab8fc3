/*
 * setData has to come before addToMap, because getOverlayOptions reads the stored result and
 * throws while it is null. Markers are added in the result's order, and each marker's position in
 * mOverlayList equals its place index, which is what onMarkerClick relies on.
 */
package com.jallara.activities.map.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.ewell.guahao.shiyantaihe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One marker per place of the result, in its order; a click on one reaches onPoiClick with
 * the place's index in getPoiResult().getAllPoi().
 */
public class PoiOverlay extends OverlayManager {
	private PoiResult mPoiResult;

	public PoiOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(PoiResult poiResult) {
		mPoiResult = poiResult;
	}

	public PoiResult getPoiResult() {
		return mPoiResult;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		for (PoiInfo poi : mPoiResult.getAllPoi()) {
			options.add(new MarkerOptions().position(poi.location)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_geo)));
		}
		return options;
	}

	/**
	 * Hook for subclasses; returning true consumes the click. The default returns false, which
	 * leaves the click to the map.
	 */
	public boolean onPoiClick(int index) {
		return false;
	}

	@Override
	public final boolean onMarkerClick(Marker marker) {
		// A marker that belongs to another overlay gives -1 and is not consumed.
		int index = mOverlayList.indexOf(marker);
		return index >= 0 && onPoiClick(index);
	}
}
