/*
 * Shows one place's details and a map centered on it, and opens a map search for the place when
 * the map is tapped. onAttach takes the host activity as a FragmentListener. onCreateView reads
 * the current Lugar from it and fills the text and image views. onActivityCreated finds the child
 * map and requests it, and onMapReady then reads the lugar field set in onCreateView, which has
 * already run by that point in the lifecycle.
 */
package com.jalririx.appvegan;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

public class FragmentLugarDetalle extends Fragment implements OnMapReadyCallback {

    private FragmentListener listener;
    private MapFragment mapFragment;
    private Lugar lugar;

    @Override
    public void onAttach(Activity activity){
        // The cast throws ClassCastException if the host activity does not implement
        // FragmentListener.
        listener = (FragmentListener) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lugar_detalle, container, false);

        TextView nombre= view.findViewById(R.id.lugarNombre);
        TextView descripcion= view.findViewById(R.id.lugarDescripcion);
        TextView horario= view.findViewById(R.id.lugarHorarios);
        TextView telefono= view.findViewById(R.id.lugarTelefono);
        ImageView img= view.findViewById(R.id.lugarImagen);
        // Kept in a field so onMapReady and the map click listener use the same place shown in the
        // text views.
        lugar= listener.getLugarActual();
        // Glide loads the image asynchronously and ties the request to this fragment's lifecycle.
        GlideApp.with(this).load(lugar.getImagen()).into(img);
        nombre.setText(lugar.getNombre());
        descripcion.setText(lugar.getDescripcion());
        horario.setText(lugar.getHorario());
        telefono.setText(lugar.getTelefono());
        Log.e("CrazyOnYou", lugar.getHorario());

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map is a child fragment inside lugar_detalle, so it is looked up through the child
        // fragment manager, not the activity's.
        mapFragment = (MapFragment) getChildFragmentManager().findFragmentById(R.id.map_detalle);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        LatLng lugarPosition = new LatLng(lugar.getLat(), lugar.getLng());
        googleMap.setMyLocationEnabled(true);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lugarPosition, 13));
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener(){
            @Override
            public void onMapClick(LatLng latLng) {
                // Every tap opens the place's own coordinates, not the tapped point; lat -34.6 and
                // lng -58.4 give query=-34.6,-58.4.
                String uriLugar= "https://www.google.com/maps/search/?api=1&query="+lugar.getLat()+","+lugar.getLng();
                Intent i= new Intent(Intent.ACTION_VIEW, Uri.parse(uriLugar));
                startActivity(i);
            }
        });
    }
}
