// Stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps, a renderer not served here at
// a support-library version): where to move the camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	final LatLng target;

	CameraUpdate(LatLng target) {
		this.target = target;
	}
}
