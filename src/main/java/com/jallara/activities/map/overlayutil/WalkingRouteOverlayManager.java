package com.jallara.activities.map.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.ewell.guahao.shiyantaihe.R;

import java.util.List;

public class WalkingRouteOverlayManager extends OverlayManager {
	private WalkingRouteLine mRouteLine;

	public WalkingRouteOverlayManager(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(WalkingRouteLine routeLine) {
		mRouteLine = routeLine;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		return routeOptions(mRouteLine, BitmapDescriptorFactory.fromResource(R.drawable.icon_st),
				BitmapDescriptorFactory.fromResource(R.drawable.icon_en));
	}
}
