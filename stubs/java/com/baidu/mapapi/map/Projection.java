// Stand-in for the map SDK (com.baidu.mapapi): turns points into view pixels (Web Mercator, 256 pixels for the world at zoom 0).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
	private final MapStatus status;
	private final int width;
	private final int height;

	Projection(MapStatus status, int width, int height) {
		this.status = status;
		this.width = width;
		this.height = height;
	}

	public Point toScreenLocation(LatLng point) {
		double scale = 256 * Math.pow(2, status.zoom);
		return new Point((int) Math.round(width / 2.0 + (x(point.longitude) - x(status.target.longitude)) * scale),
				(int) Math.round(height / 2.0 + (y(point.latitude) - y(status.target.latitude)) * scale));
	}

	static double x(double longitude) {
		return (longitude + 180) / 360;
	}

	static double y(double latitude) {
		double sin = Math.sin(Math.toRadians(latitude));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}
}
