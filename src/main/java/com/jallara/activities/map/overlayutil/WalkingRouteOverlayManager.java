/*
 * Route overlay for walking routes, drawn by RouteOverlay with no changes of its own.
 */
package com.jallara.activities.map.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlayManager extends RouteOverlay<WalkingRouteLine> {

	public WalkingRouteOverlayManager(BaiduMap baiduMap) {
		super(baiduMap);
	}
}
