// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (Google Maps, a renderer not served
// here at a support-library version).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap googleMap);
}
