/*
 * Draws one route line. setData stores the route, and OverlayManager.addToMap then adds one
 * polyline per step, followed by the start and terminal markers. zoomToSpan counts only markers,
 * so zooming frames the two end points rather than the whole polyline. setData must be called
 * before addToMap.
 */
package com.jallara.activities.map.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.ewell.guahao.shiyantaihe.R;

import java.util.ArrayList;
import java.util.List;

/** The overlays of one route line of the given kind. */
public abstract class RouteOverlay<L extends RouteLine> extends OverlayManager {
	private L mRouteLine;

	public RouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(L routeLine) {
		mRouteLine = routeLine;
	}

	/** A line for each step of the route, then the start and the terminal marker. */
	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		// Steps are drawn in route order, one polyline from each step's way points.
		for (RouteStep step : mRouteLine.getAllStep()) {
			options.add(new PolylineOptions().points(step.getWayPoints()));
		}
		options.add(new MarkerOptions().position(mRouteLine.getStarting().getLocation()).icon(getStartMarker()));
		options.add(new MarkerOptions().position(mRouteLine.getTerminal().getLocation()).icon(getTerminalMarker()));
		return options;
	}

	/**
	 * Subclasses may override either icon. Each call builds a new descriptor from the drawable.
	 */
	public BitmapDescriptor getStartMarker() {
		return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
	}

	public BitmapDescriptor getTerminalMarker() {
		return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
	}
}
