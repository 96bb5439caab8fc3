// Stand-in for the map SDK (com.baidu.mapapi): an icon, drawn by MapView from its resource.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
