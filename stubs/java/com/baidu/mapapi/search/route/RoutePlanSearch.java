// Stand-in for the map SDK (com.baidu.mapapi): routes computed from their ends, answered on the main looper.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/** Answers still pending are dropped. */
	public void destroy() {
		listener = null;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		WalkingRouteResult result = new WalkingRouteResult(plan(new WalkingRouteLine(), option.from, option.to));
		handler.post(() -> { if (listener != null) listener.onGetWalkingRouteResult(result); });
		return true;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		DrivingRouteResult result = new DrivingRouteResult(plan(new DrivingRouteLine(), option.from, option.to));
		handler.post(() -> { if (listener != null) listener.onGetDrivingRouteResult(result); });
		return true;
	}

	// Transit runs within the city asked for, so both ends must lie in it.
	public boolean transitSearch(TransitRoutePlanOption option) {
		TransitRouteLine line = plan(new TransitRouteLine(), option.from, option.to);
		if (line != null && !(option.city.equals(PlaceTable.city(option.from.location))
				&& option.city.equals(PlaceTable.city(option.to.location)))) {
			line = null;
		}
		TransitRouteResult result = new TransitRouteResult(line);
		handler.post(() -> { if (listener != null) listener.onGetTransitRouteResult(result); });
		return true;
	}

	// The straight line from start to end, one leg per started kilometre (ten at most); null without both ends.
	private static <T extends RouteLine> T plan(T line, PlanNode from, PlanNode to) {
		if (from.location == null || to.location == null) {
			return null;
		}
		// Unlike the SDK, which asks its servers for a route along the roads, this stub draws the
		// straight line in equal legs: 2.5 km gives ceil(2.5) = 3 legs of about 0.83 km, and 25 km
		// still gives only 10.
		int legs = (int) Math.max(1, Math.min(10, Math.ceil(DistanceUtil.getDistance(from.location, to.location) / 1000)));
		List<RouteStep> steps = new ArrayList<RouteStep>();
		for (int i = 0; i < legs; i++) {
			steps.add(new RouteStep(Arrays.asList(between(from.location, to.location, (double) i / legs),
					between(from.location, to.location, (double) (i + 1) / legs))));
		}
		line.setStarting(RouteNode.location(from.location));
		line.setTerminal(RouteNode.location(to.location));
		line.setSteps(steps);
		return line;
	}

	private static LatLng between(LatLng a, LatLng b, double f) {
		return new LatLng(a.latitude + (b.latitude - a.latitude) * f, a.longitude + (b.longitude - a.longitude) * f);
	}
}
