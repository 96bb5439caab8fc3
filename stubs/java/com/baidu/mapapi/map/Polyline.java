// Stand-in for the map SDK (com.baidu.mapapi): a line through points.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
	final List<LatLng> points;

	Polyline(List<LatLng> points) {
		this.points = points;
	}
}
