/*
 * Drives MapActivity under Robolectric by faking the device's last known GPS position and letting
 * the start page's web view call the map plug-in with a hospital position. The intent that call
 * starts is built into a real MapActivity, and the walking, bus and driving controls are then
 * tapped. A route counts as drawn when a marker lies in the zero-size bounds at the device's
 * position. open fills the shared controller, activity, map and position fields, so it must run
 * before click or routeDrawn.
 */
package com.jallara.records;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PlaceTable;
import com.ewell.guahao.shiyantaihe.R;
import com.jallara.activities.map.MapActivity;
import com.jallara.hospital.Hospital;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MapTest extends RecordsTest {

	private ActivityController<MapActivity> controller;
	private MapActivity map;
	private BaiduMap baidu;
	/**
	 * The faked device position as a LatLng, the single point routeDrawn looks for markers at.
	 */
	private LatLng own;

	/** The device's own position. */
	private static void locate(double lat, double lon) {
		// Stored as the shadow LocationManager's last known GPS location, which the activity reads
		// from there; a later call replaces it, which closedMapTakesNoMoreFixes uses to offer a
		// new position after the map closed.
		Location fix = new Location(GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(GPS_PROVIDER, fix);
	}

	private void open(double lat, double lon) {
		// The tests treat a device at 39.9087, 116.3975 as in the same city as this hospital
		// position, and one at 31.2304, 121.4737 as in another.
		open(lat, lon, "39.915", "116.404");
	}

	/** The page asks BaiduMapPlugin for the hospital's map while the device knows its own position. */
	private void open(double lat, double lon, String hospitalLat, String hospitalLon) {
		locate(lat, lon);
		Hospital page = start(Hospital.class, null);
		// The plug-in arguments are one JSON object with the hospital's name and its latitude and
		// longitude as strings; the call makes the page start the map activity.
		Hospital.app_view.exec("BaiduMapPlugin", "map", "map1", "[{\"hospital\":\"示例医院\",\"lat\":\"" + hospitalLat + "\",\"lon\":\"" + hospitalLon + "\"}]");
		// The intent the page started is taken from its shadow and built by the controller, so the
		// activity gets exactly the extras the plug-in produced.
		controller = Robolectric.buildActivity(MapActivity.class, shadowOf(page).getNextStartedActivity()).setup();
		map = controller.get();
		// Idling lets posted work such as the location read and the map setup finish before
		// assertions read the map.
		shadowOf(Looper.getMainLooper()).idle();
		baidu = ((MapView) map.findViewById(R.id.mapView)).getMap();
		own = new LatLng(lat, lon);
	}

	private void click(int id) {
		map.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A route's start marker stands at the own position. */
	private boolean routeDrawn() {
		// Bounds built from the one own point hold only a marker standing exactly there, the
		// route's start marker; markers anywhere else leave the list empty.
		return !baidu.getMarkersInBounds(new LatLngBounds.Builder().include(own).build()).isEmpty();
	}

	@Test
	public void everyWayLeadsFromTheOwnPositionToTheHospital() {
		open(39.9087, 116.3975);
		// The map's location layer must carry the faked latitude exactly, with zero tolerance.
		assertEquals(own.latitude, baidu.getLocationData().latitude, 0);
		assertFalse(routeDrawn());
		// All three ways are tapped in turn on the same activity, and after each one a start
		// marker must stand at the device's position.
		for (int way : new int[] { R.id.layout_walking, R.id.layout_bus, R.id.layout_driver }) {
			click(way);
			assertTrue(routeDrawn());
		}
	}

	@Test
	public void fromAnotherCityOnlyDrivingIsPlanned() throws Exception {
		open(31.2304, 121.4737);
		allowToast();
		click(R.id.layout_walking);
		assertEquals("您的位置和医院不在同一个城市，不建议步行", ShadowToast.getTextOfLatestToast());
		assertFalse(routeDrawn());
		allowToast();
		click(R.id.layout_bus);
		assertEquals("您的位置和医院不在同一个城市", ShadowToast.getTextOfLatestToast());
		assertFalse(routeDrawn());
		// Driving is not refused between cities, so it alone draws a route here.
		click(R.id.layout_driver);
		assertTrue(routeDrawn());
	}

	@Test
	public void aWayTappedAgainAfterTheTabsIsPlannedAgain() {
		open(39.9087, 116.3975);
		click(R.id.layout_walking);
		// Switching to the nearby-places tab and back to the route tab clears the walking route,
		// so the second walking tap must plan it again.
		click(R.id.layout_poi);
		click(R.id.layout_route);
		assertFalse(routeDrawn());
		click(R.id.layout_walking);
		assertTrue(routeDrawn());
	}

	/** The map server knows no city at the hospital's position. */
	@Test
	public void unknownHospitalCityCountsAsAnotherCity() {
		// The map server has no city at 41.5, 118.5, and walking is refused as if hospital and
		// device were in different cities.
		open(39.9087, 116.3975, "41.5", "118.5");
		click(R.id.layout_walking);
		assertEquals("您的位置和医院不在同一个城市，不建议步行", ShadowToast.getTextOfLatestToast());
		assertFalse(routeDrawn());
	}

	@Test
	public void closedMapTakesNoMoreFixes() {
		open(39.9087, 116.3975);
		// After destroy the activity must take no more positions: a new position in another city
		// and three seconds of idling still leave the first latitude on the map.
		controller.pause().stop().destroy();
		locate(31.2304, 121.4737);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(own.latitude, baidu.getLocationData().latitude, 0);
	}

	@Test
	public void tappedNearbyPlaceShowsItsOwnDetails() {
		open(39.9087, 116.3975);
		click(R.id.layout_poi);
		click(R.id.layout_resturant);
		MapView view = (MapView) map.findViewById(R.id.mapView);
		int tapped = 0;
		// Only table rows in the restaurant category and the device's city count; each is tapped
		// at its projected screen point, and the toast must join that row's columns 1 and 3.
		for (String[] place : PlaceTable.ROWS)
			if (place[2].equals("餐馆") && place[4].equals("北京市")) {
				Point at = baidu.getProjection().toScreenLocation(new LatLng(Double.parseDouble(place[5]), Double.parseDouble(place[6])));
				// A lone ACTION_UP with zero down time at the projected point is what is
				// dispatched to the map view as the tap.
				view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at.x, at.y, 0));
				shadowOf(Looper.getMainLooper()).idle();
				assertEquals(place[1] + ": " + place[3], ShadowToast.getTextOfLatestToast());
				tapped++;
			}
		// Exactly two rows match, which also guards against a loop that tapped nothing and so
		// asserted nothing.
		assertEquals(2, tapped);
	}
}
