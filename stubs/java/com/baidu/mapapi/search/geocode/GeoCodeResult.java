// Stand-in for the map SDK (com.baidu.mapapi): the answer of a geocode (the app only receives it).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
