// Stand-in for the map SDK (com.baidu.mapapi): the walking routes found (RESULT_NOT_FOUND when none).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteResult extends SearchResult {
	private final List<WalkingRouteLine> lines = new ArrayList<WalkingRouteLine>();

	WalkingRouteResult(WalkingRouteLine line) {
		if (line == null) {
			error = ERRORNO.RESULT_NOT_FOUND;
		} else {
			lines.add(line);
		}
	}

	public List<WalkingRouteLine> getRouteLines() {
		return lines;
	}
}
