/*
 * Lists ingredients under a header of tabs that filter them. Tab 0 shows the suitable ones, 1 the
 * unsuitable, 2 the doubtful, and any other position, including the starting tab 3, shows all of
 * them. Each tab change sets a new adapter over the host's list for that tab. Like the detail
 * screen, it signals arrival and departure to the host.
 */
package com.jalririx.appvegan;

import android.app.Activity;
import android.app.ListFragment;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

public class FragmentIngredientes extends ListFragment{

	private FragmentListener listener;
	private List<Ingrediente> ingredientes;

	/**
	 * The field outlives the view while the fragment lives, so the last chosen tab is selected
	 * again when the view is rebuilt.
	 */
	private int currentTab = 3;
	private View headerView;


	
	@Override
	public void onAttach(Activity activity) {
		listener=(FragmentListener)activity;
		listener.estoyIngredientes();
		super.onAttach(activity);
	}
	@Override
	public void onDestroy() {
		listener.salirIngredientes();
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The header is inflated afresh on each view creation, with no parent, ready to be added
		// to the list.
		headerView = View.inflate(getActivity(),R.layout.ingredientes_header_test, null);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			// Before KitKat, clearing the adapter here leaves it null, so onActivityCreated adds
			// the header again to the new list.
			setListAdapter(null);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ingredientes =getIngList(currentTab);

		TabLayout tabLayoutIng = headerView.findViewById(R.id.ingredientes_header_tablayout);
		TabLayout.Tab tabIng = tabLayoutIng.getTabAt(currentTab);
		// This selection happens before the listener is added, so it does not fire onTabSelected.
		tabIng.select();

		final MyAdapter3 adapter = new MyAdapter3(ingredientes,getActivity());
		tabLayoutIng.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				currentTab = tab.getPosition();
				ingredientes = getIngList(currentTab);
				setListAdapter(new MyAdapter3(ingredientes, getActivity()));
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				// Only the first tab reloads its list when reselected; the other tabs keep theirs.
				if(tab.getPosition()==0){
					ingredientes =listener.getIngredientesAptos();
					setListAdapter(new MyAdapter3(ingredientes, getActivity()));
				}
			}
		});

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getListView().addHeaderView(headerView);
			setListAdapter(adapter);
		}
		else{
			// The header is added before setListAdapter, the order that ListView before KitKat
			// requires.
			if (getListView().getAdapter() == null) {
				getListView().addHeaderView(headerView);
				setListAdapter(adapter);
			}
		}

	}
	

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
	// The header takes position 0, and getItemAtPosition maps the rows after it to the adapter's
	// items.
	Ingrediente ingrediente = (Ingrediente) l.getItemAtPosition(position);
	listener.verIngrediente(ingrediente);
	}

	private List<Ingrediente> getIngList(int currentTab){
		if (currentTab == 0) {
			return listener.getIngredientesAptos();
		} else if (currentTab == 1) {

			return listener.getIngredientesNoAptos();
		} else if (currentTab == 2) {

			return listener.getIngredientesDudosos();

		}
		return listener.getIngredientes();
	}


}
