// Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps, a renderer not served here at a
// support-library version). A plain surface: markers are drawn as dots around the camera target on
// a flat projection (256 px wide world at zoom 0), and a tap reports the position under the finger
// to the map click listener.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	private final MapSurface surface;
	private final List<MarkerOptions> markers = new ArrayList<>();
	private LatLng target = new LatLng(0, 0);
	private float zoom = 2;
	private OnMapClickListener onMapClickListener;

	GoogleMap(Context context) {
		surface = new MapSurface(context);
	}

	View getView() {
		return surface;
	}

	/** Needs a location permission granted, as the real map does. */
	public void setMyLocationEnabled(boolean enabled) {
		Context context = surface.getContext();
		if (enabled && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
		}
	}

	public void moveCamera(CameraUpdate update) {
		target = update.target;
		if (!Float.isNaN(update.zoom)) {
			zoom = update.zoom;
		}
		surface.invalidate();
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
		surface.invalidate();
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	private double pixelsPerDegree() {
		return 256 * Math.pow(2, zoom) / 360 * surface.getResources().getDisplayMetrics().density;
	}

	private class MapSurface extends View {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		MapSurface(Context context) {
			super(context);
			setBackgroundColor(0xffe8e4d8);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			double ppd = pixelsPerDegree();
			paint.setTextSize(14 * getResources().getDisplayMetrics().density);
			for (MarkerOptions marker : markers) {
				float x = (float) (getWidth() / 2 + (marker.getPosition().longitude - target.longitude) * ppd);
				float y = (float) (getHeight() / 2 - (marker.getPosition().latitude - target.latitude) * ppd);
				paint.setColor(0xffd64541);
				canvas.drawCircle(x, y, 8 * getResources().getDisplayMetrics().density, paint);
				if (marker.getTitle() != null) {
					paint.setColor(0xff000000);
					canvas.drawText(marker.getTitle(), x + 12 * getResources().getDisplayMetrics().density, y, paint);
				}
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getActionMasked() == MotionEvent.ACTION_UP && onMapClickListener != null) {
				double ppd = pixelsPerDegree();
				onMapClickListener.onMapClick(new LatLng(target.latitude - (event.getY() - getHeight() / 2) / ppd,
						target.longitude + (event.getX() - getWidth() / 2) / ppd));
			}
			return true;
		}
	}
}
