/*
 * Lists the products that ProductoFactory.buscarProd finds for the host activity's current search
 * text.
 */
package com.jalririx.appvegan;

import android.app.Activity;
import android.app.ListFragment;
import android.os.Bundle;

import java.util.List;

public class FragmentSearchResult extends ListFragment {

    private FragmentListener listener;

    @Override
    public void onAttach(Activity activity){
        listener= (FragmentListener) activity;
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The search text is read when the activity is created, so each recreation runs the search
        // again.
        String busqueda= listener.getBusquedaActual();
        List<Producto> productos= ProductoFactory.getInstance(getActivity()).buscarProd(busqueda);
        setListAdapter(new MyAdapter2(productos, getActivity()));
    }
}
