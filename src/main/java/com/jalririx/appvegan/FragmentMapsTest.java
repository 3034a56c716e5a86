/*
 * Shows a map with a marker at a location the host activity returns from obtenerUbicacion. The
 * host is captured in onAttach, onCreateView inflates the layout holding the child map, and
 * onActivityCreated requests that map. onMapReady asks the host for the location only when the map
 * is ready, so the marker shows where the host reports being at that moment.
 */
package com.jalririx.appvegan;

import android.app.Activity;
import android.app.Fragment;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class FragmentMapsTest extends Fragment  implements OnMapReadyCallback {
    private FusedLocationProviderClient mFusedLocationClient;

    private FragmentListener listener;

    /**
     * Android recreates fragments through a public no-argument constructor, so one must exist.
     */
    public FragmentMapsTest() {

    }

    @Override
    public void onAttach(Activity activity){
        listener= (FragmentListener) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_maps_test, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map lives in this fragment's own layout, so it is found through the child fragment
        // manager.
        MapFragment mapFragment = (MapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Location loc= listener.obtenerUbicacion();
        LatLng posicion= new LatLng(loc.getLatitude(), loc.getLongitude());
        googleMap.addMarker(new MarkerOptions().position(posicion).title("Marker"));
        googleMap.setMyLocationEnabled(true);
        // newLatLng moves the camera without changing zoom, unlike newLatLngZoom.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(posicion));
    }

}
