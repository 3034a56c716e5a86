/*
 * Shows the category list inside a pull-to-refresh layout. A pull made while a network is
 * connected fetches catalogue changes in a background task. The task posts the stored country and
 * last update time, saves the returned ingredients, categories and products, and deletes the
 * product ids listed as removed. On the main thread it stores a new update time on success,
 * notifies the host through hayNuevos and stops the spinner. The host activity supplies the
 * categories and handles clicks through FragmentListener, cast in onAttach.
 */
package com.jalririx.appvegan;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentCategorias extends ListFragment{

	private FragmentListener listener;
	private SwipeRefreshLayout mSwipeRefreshLayout;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the same fragment object across activity recreation, so a
		// running task's weak reference still points at a live fragment.
		this.setRetainInstance(true);
	}


	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// ListFragment's default view is wrapped, and the wrapper is returned as the fragment's
		// root view.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		mSwipeRefreshLayout = new ListFragmentSwipeRefreshLayout(container.getContext());
		mSwipeRefreshLayout.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mSwipeRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

			@Override
			public void onRefresh() {
				//Check if internet connection is available first
				ConnectivityManager cm =(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				// A null activeNetwork means there is no network at all, and it counts as
				// disconnected.
				Boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

				// The refresh task only starts when a network is connected; else the spinner stops.
				if(isConnected) {
					// The fragment is passed as the task parameter, and the task holds it only
					// weakly.
					new UpdateBdNuevos().execute(FragmentCategorias.this);
				} else {
					setRefreshing(false);
				}
			}
		});
		return mSwipeRefreshLayout;
	}


	public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
		mSwipeRefreshLayout.setOnRefreshListener(listener);
	}

	/**
	 * mSwipeRefreshLayout is set in onCreateView, so this and setOnRefreshListener need the view
	 * to have been created.
	 */
	public void setRefreshing(boolean refresh){
		mSwipeRefreshLayout.setRefreshing(refresh);
	}



	@Override
	public void onAttach(Activity activity) {
		listener=(FragmentListener)activity;
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener=null;

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// listener is set in onAttach, which runs before this, so the categories come from the
		// host activity.
		List<Categoria> cat = listener.getCategorias();
		setListAdapter(new MyAdapter(cat,getActivity()));
		super.onActivityCreated(savedInstanceState);
	}


	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
	Categoria categoria = (Categoria) l.getItemAtPosition(position);
	listener.verProductos(categoria,null);
	}

	/**
	 * The null check covers a refresh that finishes after onDetach has cleared the listener.
	 */
	public void irHayNuevos(){
		if(listener!=null) {
			listener.hayNuevos();
		}
	}


	/*-------------------- Metodos linkeados al SwipeRefreshLayout-------------*/

	// SwipeRefreshLayout that asks the list whether it can still scroll up
	private class ListFragmentSwipeRefreshLayout extends SwipeRefreshLayout {

		public ListFragmentSwipeRefreshLayout(Context context) {
			super(context);
		}

		/**
		 * Signals when a 'swipe-to-refresh' is possible.
		 *
		 * @return true if the {@link ListView} is visible and can scroll up.
		 */
		@Override
		public boolean canChildScrollUp() {
			final ListView listView = getListView();
			if (listView.getVisibility() == View.VISIBLE) {
				return canListViewScrollUp(listView);
			} else {
				return false;
			}
		}
	}

	// Checks the first visible item and the child view's top value
	private static boolean canListViewScrollUp(ListView listView) {
		// Example: at first visible position 0, with the first child's top 0 and padding 0, this
		// gives false and a pull starts a refresh. Scrolled to position 3, or with the first row
		// partly above the padding, it gives true and the pull scrolls the list instead. An empty
		// list gives false.
		return listView.getChildCount() > 0 &&
				(listView.getFirstVisiblePosition() > 0
						|| listView.getChildAt(0).getTop() < listView.getPaddingTop());
	}

	//Metodo del primer tab refresh al tirar para abajo
	private static class UpdateBdNuevos extends AsyncTask<FragmentCategorias,Void,Boolean> {

		WeakReference<FragmentCategorias> weakReference;
		SharedPreferences prefs;

		@Override
		protected Boolean doInBackground(FragmentCategorias... params) {
			// The weak reference is made here, on the background thread, from the task parameter;
			// onPostExecute reads the same field.
			weakReference = new WeakReference<>(params[0]);
			FragmentCategorias fragmentCategorias = weakReference.get();
			if(fragmentCategorias!=null) {

				prefs = fragmentCategorias.getActivity().getSharedPreferences(
						fragmentCategorias.getActivity().getPackageName(), Context.MODE_PRIVATE);
				Activity activity = fragmentCategorias.getActivity();
				String url = fragmentCategorias.getString(R.string.urlUpdateBd);

				HashMap<String, String> parameters = new HashMap<>();
				parameters.put("name", "bb");
				parameters.put("password", "gg");
				// Defaults apply before any country switch: "ar" as the country, and the current
				// time in seconds as the timestamp when no update has been recorded.
				parameters.put("pais", prefs.getString("paisActual", "ar"));
				parameters.put("timestamp", String.valueOf(prefs.getLong("updateTime", System.currentTimeMillis() / 1000)));

				JSONParser jsonParser = new JSONParser();
				// POST, so the account travels in the body and not in the URL.
				JSONObject json=jsonParser.makeHttpRequest(url, "POST", parameters);
				if(json==null){return false;}

				JSONObject data;
				JSONArray prods;
				JSONArray ingredientes;
				JSONArray categorias;
				JSONArray borrados;
				Integer contWhile = 0;

				try {
					data = json.getJSONObject("data");
					prods = data.getJSONArray("productosfinal");
					ingredientes = data.getJSONArray("ingredientes");
					categorias = data.getJSONArray("categoriasArray");
					borrados = data.getJSONArray("productosBorrados");
					// contWhile is reused as the row count of each array in turn.
					contWhile = ingredientes.length();

					Ingrediente ingredienteActual;
					Categoria categoriaActual;
					Producto productoActual;

					if (contWhile > 0) {
						int q = 0;
						while (q < contWhile) {
							JSONArray current = ingredientes.getJSONArray(q);
							ingredienteActual = new Ingrediente(current.getInt(0),
									current.getString(1),
									current.getString(2),
									current.getString(3),
									current.getString(4),
									current.getString(5));
							IngredienteFactory.getInstance(activity).guardarIngredienteSinRepetir(ingredienteActual);
							++q;
						}
					}
					contWhile = categorias.length();
					if (contWhile > 0) {
						for (int w = 0; w < contWhile; w++) {
							JSONArray current = categorias.getJSONArray(w);
							// Every category saved here gets this fixed colour value, not the
							// palette colour a country switch assigns.
							categoriaActual = new Categoria(
									current.getInt(0),
									current.getString(1),
									0xffff4081,
									current.getString(3),
									current.getString(2),
									current.getInt(4));
							CategoriaFactory.getInstance(activity).guardarCategoria(categoriaActual);
						}
					}
					contWhile = prods.length();
					if (contWhile > 0) {
						int i = 0;
						while (i < contWhile) {
							JSONArray current = prods.getJSONArray(i);
							// The column order matches the country switch, but the last argument
							// is true and the row is saved with guardarProducto rather than
							// crearProducto.
							productoActual = new Producto(
									current.getInt(0),
									current.getString(1),
									current.getString(2),
									current.getString(4),
									current.getString(3),
									current.getInt(5),    //apto
									current.getString(6),
									0,
									true
							);
							ProductoFactory.getInstance(activity).guardarProducto(productoActual);
							++i;
						}
					}
					contWhile = borrados.length();
					if (contWhile > 0) {
						int i = 0;
						// borrados holds plain product ids, deleted after the new rows are saved.
						while (i < contWhile) {
							//Borro los productos
							ProductoFactory.getInstance(activity).borrarProducto(borrados.getInt(i));
							++i;
						}
					}
					return true;

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// This is reached when the fragment is gone, or after a JSONException; rows saved
			// before the exception stay saved.
			return false;

		}

		@Override
		protected void onPostExecute(Boolean actualizado) {
			// The spinner stops on every outcome; the update time moves only when the changes came.
			FragmentCategorias fragmentCategorias = weakReference.get();
			if(fragmentCategorias!=null) {

				if(actualizado) {
					prefs.edit().putLong("updateTime", System.currentTimeMillis() / 1000).apply();
				}
				// The host is notified whatever the result; after onDetach, irHayNuevos does
				// nothing.
				fragmentCategorias.irHayNuevos();
				fragmentCategorias.setRefreshing(false);
			}
		}
	}


}
