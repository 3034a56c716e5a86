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

/**
 * Headless fragment that runs the country switch in the background and reports back to the host
 * activity through FragmentListener.
 */
public class FragmentCambiarPaisHolder extends Fragment {

	private FragmentListener listener;

	public static FragmentCambiarPaisHolder newInstance() {
		FragmentCambiarPaisHolder fragment = new FragmentCambiarPaisHolder();
		return fragment;
	}

	public FragmentCambiarPaisHolder() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps this fragment, and the task it started, alive across
		// configuration changes.
		this.setRetainInstance(true);
		// onAttach runs before onCreate, so listener is already set here. The returned array holds
		// the chosen country at index 0 and the current one at index 1.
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

	public void updateLists(){listener.updateLists();};

	public void irProductos(){listener.irProductosRefresh();};

	public void finishTask(){listener.finishDialogPaisFragment();}


	/**
	 * Static with a weak reference, so the running task does not keep a destroyed fragment alive.
	 * Each step re-checks for null.
	 */
	private static class CambiarPais extends AsyncTask<String,Void,Boolean>{

		WeakReference<FragmentCambiarPaisHolder> weakReferencePais;
		String eleccionPais;
		String paisActual;
		SharedPreferences prefs;
		private List<Integer> listFavs = new ArrayList<>();
		private Gson gson;

		private CambiarPais(FragmentCambiarPaisHolder fragment) {
			weakReferencePais= new WeakReference<>(fragment);
		}

		@Override
		protected Boolean doInBackground(String... strings) {

			FragmentCambiarPaisHolder fragment=weakReferencePais.get();
			if(fragment!=null){
				prefs = fragment.getActivity().getSharedPreferences(
						fragment.getActivity().getPackageName(), Context.MODE_PRIVATE);
				eleccionPais=strings[0];
				paisActual=strings[1];

				//Borro todas las imagenes de cache del glide
				Glide.get(fragment.getActivity()).clearDiskCache();

				//Guardo lista de favoritos anteriores
				List<Producto> lista = ProductoFactory.getInstance(fragment.getActivity()).obtenerProdFavoritos();
				// Favourites of the country being left are kept under "favoritos" plus its code as
				// a JSON array, e.g. "favoritosar" -> "[3,17]". Only non-empty lists are written
				// here.
				if (!lista.isEmpty()) {
					for (Producto prod : lista) {
						listFavs.add(prod.getId());
					}
					String nombrePais="favoritos"+paisActual;
					gson = new Gson();
					prefs.edit().putString(nombrePais, gson.toJson(listFavs)).apply();
				}

				HashMap<String, String> parameters = new HashMap<>();
				parameters.put("name", "bb");
				parameters.put("password", "gg");
				parameters.put("pais", eleccionPais);

				String url = fragment.getString(R.string.urlUpdateBd);

				JSONObject json = new JSONParser().makeHttpRequest(url, "GET", parameters);
				// When no response arrives, the local tables are left untouched. Deletion happens
				// only after a response exists.
				if(json==null){return false;}
				CategoriaFactory.getInstance(fragment.getActivity()).borrarCats();
				ProductoFactory.getInstance(fragment.getActivity()).borrarProds();
				IngredienteFactory.getInstance(fragment.getActivity()).borrarIng();
				return crearTablas(json);
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			FragmentCambiarPaisHolder fragment=weakReferencePais.get();
			if(fragment!=null){
				// Country and update time are stored only on success, so a failed switch keeps the
				// previous country. updateTime is in seconds.
				if(result){
					prefs=fragment.getActivity().getSharedPreferences(fragment.getActivity().getPackageName(),Context.MODE_PRIVATE);
					prefs.edit().putString("paisActual",eleccionPais).apply();
					prefs.edit().putLong("updateTime",System.currentTimeMillis()/1000).apply();
					fragment.updateLists();
					fragment.irProductos();
				}
				fragment.finishTask();
			}
		}


		private boolean crearTablas(final JSONObject jsons){
			FragmentCambiarPaisHolder fragment=weakReferencePais.get();
			if(fragment!=null){
			try {
				JSONObject data = jsons.getJSONObject("data");
				JSONArray prods = data.getJSONArray("productosfinal");
				JSONArray ingredientes = data.getJSONArray("ingredientes");
				JSONArray categorias=(jsons.getJSONObject("data")).getJSONArray("categoriasArray");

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
					IngredienteFactory.getInstance(fragment.getActivity()).guardarIngredienteSinRepetir(ingredienteActual);

				}

				int[] colors = fragment.getResources().getIntArray(R.array.colorsCategorias);

				for (int w = 0; w < categorias.length(); w++) {
					// Colours cycle through the resource array. With 5 colours, category 7 gets
					// colors[2].
					int color = colors[w % colors.length];
					JSONArray current = categorias.getJSONArray(w);
					categoriaActual = new Categoria(
							current.getInt(0),
							current.getString(1),
							color,
							current.getString(3),
							current.getString(2),
							current.getInt(4));
					CategoriaFactory.getInstance(fragment.getActivity()).guardarCategoria(categoriaActual);

				}

				Integer totalProds = prods.length();

				for (int i = 0; i < totalProds; i++) {
					JSONArray current = prods.getJSONArray(i);
					// A full switch passes false as the last argument. The incremental refresh in
					// FragmentCategorias passes true.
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
					ProductoFactory.getInstance(fragment.getActivity()).guardarContacto(productoActual);

				}
				// Restores the favourites saved earlier for the new country, if any.
				String nombrePais="favoritos"+eleccionPais;
				String favsPrefs = prefs.getString(nombrePais, null);
				if (favsPrefs!=null) {
					// Strips brackets and spaces from the stored text, e.g. "[3, 17]" becomes "3"
					// and "17". parseInt throws on any non-numeric piece.
					String[] fixed = favsPrefs.replaceAll("\\[|\\]| ", "").split(",");
					for (String fix : fixed) {
						ProductoFactory.getInstance(fragment.getActivity()).setFavoritoById(Integer.parseInt(fix));

					}
				}

				return true;

			} catch (JSONException e) {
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
