// Stand-in for the map SDK (com.baidu.mapapi): a plain view that draws its BaiduMap's overlays and hands a tap on a marker to the marker click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final int iconSize = (int) (32 * getResources().getDisplayMetrics().density);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(iconSize / 6f);
		paint.setColor(0xff3385ff);
	}

	public BaiduMap getMap() {
		return map;
	}

	// Nothing renders in the background here, so there is nothing to pause, resume or free.
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	/**
	 * Only the overlays and the own position are drawn, on a blank view with no map tiles beneath
	 * them, unlike the SDK's map.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		Projection projection = map.getProjection();
		for (Overlay overlay : map.overlays) {
			if (overlay instanceof Polyline) {
				Point last = null;
				for (LatLng point : ((Polyline) overlay).points) {
					Point next = projection.toScreenLocation(point);
					if (last != null) {
						canvas.drawLine(last.x, last.y, next.x, next.y, paint);
					}
					last = next;
				}
			}
		}
		for (Overlay overlay : map.overlays) {
			if (overlay instanceof Marker) {
				Marker marker = (Marker) overlay;
				draw(canvas, marker.icon, bounds(projection, marker.position));
			}
		}
		if (map.myLocationEnabled && map.locationData != null) {
			LatLng own = new LatLng(map.locationData.latitude, map.locationData.longitude);
			BitmapDescriptor icon = map.locationConfiguration == null ? null : map.locationConfiguration.customMarker;
			Rect rect = bounds(projection, own);
			if (icon != null) {
				draw(canvas, icon, rect);
			} else {
				canvas.drawCircle(rect.exactCenterX(), rect.exactCenterY(), iconSize / 4f, paint);
			}
		}
	}

	/**
	 * Touches never pan or zoom the map as the SDK's gestures do, and only a finger lifted over a
	 * marker does anything.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && map.markerClickListener != null) {
			Projection projection = map.getProjection();
			for (int i = map.overlays.size() - 1; i >= 0; i--) {
				Overlay overlay = map.overlays.get(i);
				if (overlay instanceof Marker
						&& bounds(projection, ((Marker) overlay).position).contains((int) event.getX(), (int) event.getY())) {
					map.markerClickListener.onMarkerClick((Marker) overlay);
					break;
				}
			}
		}
		return true;
	}

	private Rect bounds(Projection projection, LatLng position) {
		Point p = projection.toScreenLocation(position);
		return new Rect(p.x - iconSize / 2, p.y - iconSize / 2, p.x + iconSize / 2, p.y + iconSize / 2);
	}

	private void draw(Canvas canvas, BitmapDescriptor icon, Rect rect) {
		Drawable drawable = getResources().getDrawable(icon.resId, null);
		drawable.setBounds(rect);
		drawable.draw(canvas);
	}
}
