// Stand-in for com.google.android.gms.maps.MapFragment (Google Maps, a renderer not served here at a
// support-library version): a framework Fragment, usable from a layout <fragment> tag, whose view is
// the GoogleMap stand-in's surface. getMapAsync hands the map over on the main thread once the view
// exists.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends Fragment {
	private final List<OnMapReadyCallback> pendientes = new ArrayList<>();
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		map = new GoogleMap(inflater.getContext());
		entregar();
		return map.getView();
	}

	@Override
	public void onDestroyView() {
		map = null;
		super.onDestroyView();
	}

	public void getMapAsync(OnMapReadyCallback callback) {
		pendientes.add(callback);
		entregar();
	}

	private void entregar() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				while (map != null && !pendientes.isEmpty()) {
					pendientes.remove(0).onMapReady(map);
				}
			}
		});
	}
}
