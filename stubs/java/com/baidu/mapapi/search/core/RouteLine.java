// Stand-in for the map SDK (com.baidu.mapapi): a route: start, end and its legs.
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine {
	private RouteNode starting;
	private RouteNode terminal;
	private List<RouteStep> steps;

	public RouteNode getStarting() {
		return starting;
	}

	public void setStarting(RouteNode starting) {
		this.starting = starting;
	}

	public RouteNode getTerminal() {
		return terminal;
	}

	public void setTerminal(RouteNode terminal) {
		this.terminal = terminal;
	}

	public List<RouteStep> getAllStep() {
		return steps;
	}

	public void setSteps(List<RouteStep> steps) {
		this.steps = steps;
	}
}
