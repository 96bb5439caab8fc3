// Stand-in for the map SDK (com.baidu.mapapi): the city of a point (RESULT_NOT_FOUND where the place table knows none).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	private final AddressComponent addressDetail = new AddressComponent();

	ReverseGeoCodeResult(String city) {
		addressDetail.city = city;
		error = city == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	public static class AddressComponent {
		public String city;
	}
}
