/*
 * Lists the places supplied by the host activity and passes a tapped place back to it through
 * verLugar. The list is built once in onActivityCreated; a null list sets no adapter, so the list
 * stays empty.
 */
package com.jalririx.appvegan;

import android.app.Activity;
import android.app.ListFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.List;

public class FragmentLugares extends ListFragment {

    private FragmentListener listener;

    @Override
    public void onAttach(Activity activity) {
        listener= (FragmentListener) activity;
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        List<Lugar> lugares= listener.getLugares();

        if (lugares != null) {
            AdapterLugares adapter = new AdapterLugares(lugares, getActivity());
            getListView().setBackgroundColor(Color.parseColor("#DFDFDF"));
            getListView().setDividerHeight(0);
            this.setListAdapter(adapter);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id){
        // The row's item is the Lugar held by the adapter; the host decides how to show it.
        Lugar lugar= (Lugar) l.getItemAtPosition(position);
        listener.verLugar(lugar);
    }
}
