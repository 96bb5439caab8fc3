// Stand-in for the location SDK (com.baidu.location): reports the last position that Android's LocationManager holds.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final LocationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	// One fix for the listeners (null while no provider has a position); repeats every scanSpan ms from 1000 on.
	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			Location last = option.openGps ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
			if (last == null) {
				last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			// When no provider has a fix, the listeners get null, unlike the SDK, which hands them
			// a BDLocation whose type code reports the failure.
			BDLocation location = last == null ? null : new BDLocation(last.getLatitude(), last.getLongitude(),
					last.getAccuracy(), PlaceTable.city(new LatLng(last.getLatitude(), last.getLongitude())));
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(fix);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fix);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}
}
