/*
 * Lists the products ProductoFactory returns from obtenerNuevos, with the same gray background and
 * no dividers as the other product lists; a null result sets no adapter.
 */
package com.jalririx.appvegan;

import android.app.ListFragment;
import android.graphics.Color;
import android.os.Bundle;

import java.util.List;

public class FragmentProductosNuevos extends ListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        List<Producto> productos = ProductoFactory.getInstance(getActivity()).obtenerNuevos();

        if (productos != null) {
            MyAdapter2 adapter = new MyAdapter2(productos, getActivity());
            getListView().setBackgroundColor(Color.parseColor("#DFDFDF"));
            getListView().setDividerHeight(0);
            setListAdapter(adapter);
        }
    }
}
