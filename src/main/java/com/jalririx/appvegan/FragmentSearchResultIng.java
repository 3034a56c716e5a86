/*
 * Lists the ingredients matching the host activity's current search text and reports a tapped
 * ingredient back through verIngrediente. It also brackets its lifetime with host calls:
 * estoyIngredientes when attached and salirIngredientes when destroyed, so the host can tell that
 * ingredient results are on screen.
 */
package com.jalririx.appvegan;

import android.app.Activity;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.List;

public class FragmentSearchResultIng extends ListFragment {

    private FragmentListener listener;

    @Override
    public void onAttach(Activity activity){
        listener= (FragmentListener) activity;
        // The listener must be set on the line above before this call can be made.
        listener.estoyIngredientes();
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        // Paired with estoyIngredientes in onAttach, so the host learns the ingredient results are
        // gone.
        listener.salirIngredientes();
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String busqueda= listener.getBusquedaActual();
        List<Ingrediente> ingredientes= IngredienteFactory.getInstance(getActivity()).buscarIng(busqueda);
        setListAdapter(new MyAdapter3(ingredientes, getActivity()));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Ingrediente ingrediente= (Ingrediente) l.getItemAtPosition(position);
        listener.verIngrediente(ingrediente);
    }
}
