// Stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps, a renderer not served here at
// a support-library version): where to move the camera, and to which zoom (NaN keeps the zoom).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
