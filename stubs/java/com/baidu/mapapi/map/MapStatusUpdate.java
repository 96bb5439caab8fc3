// Stand-in for the map SDK (com.baidu.mapapi): a change of centre and zoom, given or fitted to bounds.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
	private final LatLng target;
	private final float zoom;
	private final LatLngBounds bounds;

	MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
	}

	// Bounds get the largest zoom level (3 to 21) that shows them whole in a view of this size.
	MapStatus apply(MapStatus status, int width, int height) {
		if (bounds == null) {
			return new MapStatus(target, zoom);
		}
		double dx = Projection.x(bounds.northeast.longitude) - Projection.x(bounds.southwest.longitude);
		double dy = Projection.y(bounds.southwest.latitude) - Projection.y(bounds.northeast.latitude);
		float z = status.zoom;
		if (width > 0 && height > 0 && (dx > 0 || dy > 0)) {
			double scale = Math.min(width / dx, height / dy) / 256;
			z = (float) Math.max(3, Math.min(21, Math.log(scale) / Math.log(2)));
		}
		return new MapStatus(bounds.getCenter(), z);
	}
}
