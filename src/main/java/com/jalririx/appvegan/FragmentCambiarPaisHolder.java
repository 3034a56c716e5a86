/*
 * Switches the app to another country's catalogue from a retained fragment with no view of its
 * own. It starts a background task as soon as it is created. The task saves the current country's
 * favourite product ids, clears Glide's disk cache and posts the chosen country to the update URL.
 * On a response with data it rebuilds the category, product and ingredient tables and restores the
 * new country's saved favourites. Back on the main thread it stores the new country and update
 * time only on success, and asks the host activity to close the dialog whether or not the switch
 * worked.
 */
package com.jalririx.appvegan;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentCambiarPaisHolder extends Fragment {

	private FragmentListener listener;

	public static FragmentCambiarPaisHolder newInstance() {
		return new FragmentCambiarPaisHolder();
	}

	public FragmentCambiarPaisHolder() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained fragment gets onCreate only once, so recreating the activity does not start a
		// second switch while the task runs.
		this.setRetainInstance(true);
		// onAttach runs before onCreate, so listener is already set here. The returned array
		// carries the chosen country at index 0 and the current one at index 1, as doInBackground
		// reads them.
		new CambiarPais(this).execute(listener.cambiarPaisObtenerVariables());  		
	}

	@Override
	public void onAttach(Activity activity) {
		// The host activity must implement FragmentListener, or this cast throws
		// ClassCastException.
		listener=(FragmentListener)activity;
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener=null;

	}

	// listener is null after onDetach; a switch finishing later then tells no one.
	public void updateLists(){if(listener!=null) listener.updateLists();};

	public void irProductos(){if(listener!=null) listener.irProductosRefresh();};

	public void finishTask(){if(listener!=null) listener.finishDialogPaisFragment();}


	/**
	 * Static with a weak reference, so the running task does not keep a destroyed fragment alive.
	 * Each step re-checks for null. It works through the application context, which stays when
	 * the fragment is detached.
	 */
	private static class CambiarPais extends AsyncTask<String,Void,Boolean>{

		WeakReference<FragmentCambiarPaisHolder> weakReferencePais;
		String eleccionPais;
		String paisActual;
		SharedPreferences prefs;
		private List<Integer> listFavs = new ArrayList<>();
		private Gson gson;
		private Context contexto;

		private CambiarPais(FragmentCambiarPaisHolder fragment) {
			weakReferencePais= new WeakReference<>(fragment);
			// The application context is read on the main thread at construction, while
			// getActivity() still returns the activity.
			contexto= fragment.getActivity().getApplicationContext();
		}

		@Override
		protected Boolean doInBackground(String... strings) {

			FragmentCambiarPaisHolder fragment=weakReferencePais.get();
			if(fragment!=null){
				prefs = contexto.getSharedPreferences(
						contexto.getPackageName(), Context.MODE_PRIVATE);
				eleccionPais=strings[0];
				paisActual=strings[1];

				//Borro todas las imagenes de cache del glide
				Glide.get(contexto).clearDiskCache();

				//Guardo lista de favoritos anteriores
				List<Producto> lista = ProductoFactory.getInstance(contexto).obtenerProdFavoritos();
				// Favourites of the country being left are kept under "favoritos" plus its code as
				// a JSON array, e.g. "favoritosar" -> "[3,17]". An empty list removes the key.
				String nombrePais="favoritos"+paisActual;
				// listFavs starts empty for each new task, so the saved array holds only this
				// run's ids.
				if (!lista.isEmpty()) {
					for (Producto prod : lista) {
						listFavs.add(prod.getId());
					}
					gson = new Gson();
					// Gson writes the Integer list as a JSON array, the form crearTablas later
					// strips back to ids with a regex.
					prefs.edit().putString(nombrePais, gson.toJson(listFavs)).apply();
				} else {
					prefs.edit().remove(nombrePais).apply();
				}

				HashMap<String, String> parameters = new HashMap<>();
				parameters.put("name", "bb");
				parameters.put("password", "gg");
				// Only the chosen country is sent; this request carries no timestamp parameter,
				// unlike the category refresh.
				parameters.put("pais", eleccionPais);

				String url = contexto.getString(R.string.urlUpdateBd);

				// POST, so the account travels in the body and not in the URL.
				JSONObject json = new JSONParser().makeHttpRequest(url, "POST", parameters);
				// When no response arrives, the local tables are left untouched. Deletion happens
				// only once the response holds the data arrays (see crearTablas).
				if(json==null){return false;}
				return crearTablas(json);
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			FragmentCambiarPaisHolder fragment=weakReferencePais.get();
			if(fragment!=null){
				// updateTime is stored in seconds, the unit the category refresh sends back as its
				// timestamp.
				if(result){
					prefs=contexto.getSharedPreferences(contexto.getPackageName(),Context.MODE_PRIVATE);
					prefs.edit().putString("paisActual",eleccionPais).apply();
					prefs.edit().putLong("updateTime",System.currentTimeMillis()/1000).apply();
					fragment.updateLists();
					fragment.irProductos();
				}
				// The dialog is closed on both outcomes; if the fragment was collected, nothing is
				// called.
				fragment.finishTask();
			}
		}


		private boolean crearTablas(final JSONObject jsons){
			FragmentCambiarPaisHolder fragment=weakReferencePais.get();
			if(fragment!=null){
			try {
				// All three arrays are read before any delete, so a response missing one of them
				// throws here and leaves the old tables in place.
				JSONObject data = jsons.getJSONObject("data");
				JSONArray prods = data.getJSONArray("productosfinal");
				JSONArray ingredientes = data.getJSONArray("ingredientes");
				JSONArray categorias=data.getJSONArray("categoriasArray");
				CategoriaFactory.getInstance(contexto).borrarCats();
				ProductoFactory.getInstance(contexto).borrarProds();
				IngredienteFactory.getInstance(contexto).borrarIng();

				Ingrediente ingredienteActual;
				Categoria categoriaActual;
				Producto productoActual;


				for (int q = 0; q < ingredientes.length(); q++) {
					JSONArray current = ingredientes.getJSONArray(q);
					ingredienteActual = new Ingrediente(current.getInt(0),
							current.getString(1),
							current.getString(2),
							current.getString(3),
							current.getString(4),
							current.getString(5));
					IngredienteFactory.getInstance(contexto).guardarIngredienteSinRepetir(ingredienteActual);

				}

				int[] colors = contexto.getResources().getIntArray(R.array.colorsCategorias);

				for (int w = 0; w < categorias.length(); w++) {
					// Colours cycle through the resource palette by position: with five colours,
					// category 7 gets colors[2].
					int color = colors[w % colors.length];
					JSONArray current = categorias.getJSONArray(w);
					// Column 3 is passed before column 2, so the constructor's argument order
					// differs from the server row's order.
					categoriaActual = new Categoria(
							current.getInt(0),
							current.getString(1),
							color,
							current.getString(3),
							current.getString(2),
							current.getInt(4));
					CategoriaFactory.getInstance(contexto).guardarCategoria(categoriaActual);

				}

				Integer totalProds = prods.length();

				for (int i = 0; i < totalProds; i++) {
					JSONArray current = prods.getJSONArray(i);
					// Columns 4 and 3 are swapped the same way. Every product starts with 0 and
					// false as its last two arguments, and favourites are applied afterwards.
					productoActual = new Producto(
							current.getInt(0),
							current.getString(1),
							current.getString(2),
							current.getString(4),
							current.getString(3),
							current.getInt(5),
							current.getString(6),
							0,
							false
					);
					ProductoFactory.getInstance(contexto).crearProducto(productoActual);

				}
				// Favourites saved when the app last left this country are reapplied once the
				// products exist. For example, "[3,17]" becomes "3,17" after brackets and spaces
				// are removed, and ids 3 and 17 are then marked.
				String nombrePais="favoritos"+eleccionPais;
				String favsPrefs = prefs.getString(nombrePais, null);
				if (favsPrefs!=null) {
					String[] fixed = favsPrefs.replaceAll("\\[|\\]| ", "").split(",");
					for (String fix : fixed) {
						ProductoFactory.getInstance(contexto).setFavoritoById(Integer.parseInt(fix));

					}
				}

				return true;

			} catch (JSONException e) {
				// A JSONException thrown after the deletes returns false, and the tables keep only
				// the rows saved before it.
				e.printStackTrace();
			}
				return false;
			}
			else{
				return false;
			}
		}

	}

}
