// Stand-in for the map server's place data: what reverse geocoding, nearby search and place details answer from.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class PlaceTable {
	/** uid, name, kind (a keyword that finds it besides its name), address, city, latitude, longitude */
	public static final String[][] ROWS = {
			{ "bj01", "第一实验学校", "学校", "东城区南河沿大街12号", "北京市", "39.9205", "116.4102" },
			{ "bj02", "育才学校", "学校", "西城区南长街21号", "北京市", "39.9020", "116.3950" },
			{ "bj03", "北郊学校", "学校", "东城区和平里北街8号", "北京市", "39.9400", "116.4300" },
			{ "bj04", "老街餐馆", "餐馆", "东城区东华门大街30号", "北京市", "39.9162", "116.4105" },
			{ "bj05", "家常菜餐馆", "餐馆", "西城区南长街5号", "北京市", "39.9098", "116.3990" },
			{ "bj06", "欢唱KTV", "KTV", "东城区王府井大街88号", "北京市", "39.9180", "116.4155" },
			{ "bj07", "工商银行ATM", "ATM", "东城区南池子大街2号", "北京市", "39.9135", "116.4060" },
			{ "bj08", "建设银行ATM", "ATM", "西城区北长街15号", "北京市", "39.9170", "116.3985" },
			{ "sh01", "外滩餐馆", "餐馆", "黄浦区中山东一路18号", "上海市", "31.2400", "121.4900" },
			{ "sh02", "人民广场ATM", "ATM", "黄浦区人民大道100号", "上海市", "31.2320", "121.4750" } };

	/** A point's city: that of the nearest place within 50 km, else null. */
	public static String city(LatLng point) {
		String city = null;
		double nearest = 50000;
		for (String[] row : ROWS) {
			PoiInfo poi = info(row);
			double distance = DistanceUtil.getDistance(point, poi.location);
			if (distance <= nearest) {
				nearest = distance;
				city = poi.city;
			}
		}
		return city;
	}

	/** The places within radius metres whose name holds the keyword or whose kind is it, nearest first. */
	public static List<PoiInfo> nearby(final LatLng centre, String keyword, int radius) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (String[] row : ROWS) {
			PoiInfo poi = info(row);
			if ((row[1].contains(keyword) || row[2].equals(keyword)) && DistanceUtil.getDistance(centre, poi.location) <= radius) {
				found.add(poi);
			}
		}
		found.sort(Comparator.comparingDouble(poi -> DistanceUtil.getDistance(centre, poi.location)));
		return found;
	}

	public static PoiInfo find(String uid) {
		for (String[] row : ROWS) {
			if (row[0].equals(uid)) {
				return info(row);
			}
		}
		return null;
	}

	private static PoiInfo info(String[] row) {
		PoiInfo poi = new PoiInfo();
		poi.uid = row[0];
		poi.name = row[1];
		poi.address = row[3];
		poi.city = row[4];
		poi.location = new LatLng(Double.parseDouble(row[5]), Double.parseDouble(row[6]));
		return poi;
	}
}
