/*
 * Lists the favourite products supplied by the host activity through FragmentListener, in a
 * ListFragment drawn on a white background.
 */
package com.jalririx.appvegan;

import android.app.Activity;
import android.app.ListFragment;
import android.graphics.Color;
import android.os.Bundle;

import java.util.List;

public class FragmentFavoritos extends ListFragment{


	private FragmentListener listener;
	

	
	
	@Override
	public void onAttach(Activity activity) {
		listener=(FragmentListener)activity;
		super.onAttach(activity);

	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// listener is set in onAttach, which runs first, and getListView() works here because the
		// view already exists.
		List<Producto> prod = listener.getFavoritos();
		MyAdapter2 adapter = new MyAdapter2(prod,getActivity());
		getListView().setBackgroundColor(Color.WHITE);
		setListAdapter(adapter);
		super.onActivityCreated(savedInstanceState);
	}
	

}
