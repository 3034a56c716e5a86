// Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps, a renderer not served here at a
// support-library version). A plain surface that draws nothing: it keeps the camera target and the
// markers, and a tap reports the camera target to the map click listener.
package com.google.android.gms.maps;

import android.content.Context;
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

	private final View surface;
	private final List<MarkerOptions> markers = new ArrayList<>();
	private LatLng target = new LatLng(0, 0);
	private OnMapClickListener onMapClickListener;

	GoogleMap(Context context) {
		surface = new View(context) {
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_UP && onMapClickListener != null) {
					onMapClickListener.onMapClick(target);
				}
				return true;
			}
		};
		surface.setBackgroundColor(0xffe8e4d8);
	}

	View getView() {
		return surface;
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void moveCamera(CameraUpdate update) {
		target = update.target;
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}
}
