/*
 * Runs the app's main screen. One container holds a stack of framework fragments, and the activity
 * keeps the state they share: the category, product and favourite lists, plus the current
 * category, place, ingredient and search. Fragments read that state back through the
 * FragmentListener getters. The data comes from the Categoria, Producto, Lugar and Ingrediente
 * factories. updateLists loads it on creation and again when the headless update fragment reports
 * through updateTaskFinished. A second headless fragment, found by tag like the first, runs the
 * country change, and each one is removed when it calls back. New products and reports are posted
 * with OkHttp, and the result is shown on the UI thread.
 */
package com.jalririx.appvegan;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Main screen: shows the app's fragments (all framework fragments) in one container, reached from
 * the options menu, and answers every FragmentListener call.
 */
public class HomeActivity extends AppCompatActivity implements FragmentListener {

	/**
	 * Request code for the location permission dialog. obtenerUbicacion asks with it and returns
	 * null meanwhile, so a caller gets a location only on a later call, once the user has granted
	 * it.
	 */
	private static final int PERMISO_UBICACION = 126;
	/**
	 * Tags of the two headless fragments, the database update and the country change;
	 * quitarFragment finds each one by its tag to remove it.
	 */
	private static final String TAG_UPDATE = "updateBdHolder";
	private static final String TAG_PAIS = "cambiarPaisHolder";

	/**
	 * One client serves every post, so the calls share its connection pool and threads.
	 */
	private final OkHttpClient cliente = new OkHttpClient();
	private List<Categoria> categorias;
	/**
	 * Products of categoriaActual. verProductos and updateLists load it, and irProductosRefresh
	 * clears both.
	 */
	private List<Producto> productos;
	private List<Producto> favoritos;
	private Categoria categoriaActual;
	private Ingrediente ingredienteActual;
	private Lugar lugarActual;
	/**
	 * Last submitted search text, stored before the result screen is created so that screen can
	 * read it through getBusquedaActual.
	 */
	private String busquedaActual;
	/**
	 * Set together by cambiarPais and handed out by cambiarPaisObtenerVariables as a two-element
	 * array: new country first, then the previous one.
	 */
	private String paisElegido;
	private String paisAnterior;
	/**
	 * Created with cancelable false, so Back cannot close it; it stays up until
	 * finishDialogPaisFragment dismisses it.
	 */
	private ProgressDialog dialogPais;
	/**
	 * Kept so that both a submit and a suggestion click can collapse the search field.
	 */
	private MenuItem itemBuscar;
	/**
	 * Ingredient screens alive (list, detail, results): each one calls estoyIngredientes on attach
	 * and salirIngredientes on destroy, so a screen left in the back stack still counts.
	 */
	private int pantallasIngredientes = 0;
	/**
	 * Read by onPrepareOptionsMenu to show or hide the new-products item; hayNuevos sets it and
	 * then invalidates the menu.
	 */
	private boolean hayProductosNuevos = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// The lists are loaded before any fragment is added, because the commit below runs later
		// and the first screen reads them through the getters.
		updateLists();
		// Only on a fresh start: after recreation the FragmentManager restores the categories
		// screen and the update holder itself, and adding them again would make duplicates.
		if (savedInstanceState == null) {
			// The update holder has no view, so it is added with only a tag and no container.
			getFragmentManager().beginTransaction()
					.add(R.id.contenedorHome, new FragmentCategorias())
					.add(new FragmentUpdateBdHolder(), TAG_UPDATE)
					.commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_home, menu);
		itemBuscar = menu.findItem(R.id.menuBuscar);
		// The SearchView is the menu item's action view. Its suggestions come from TestAdapter,
		// and the listeners below decide which screen opens.
		final SearchView searchView = (SearchView) itemBuscar.getActionView();
		searchView.setQueryHint(getString(R.string.buscarHint));
		searchView.setSuggestionsAdapter(new TestAdapter(this));
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				busquedaActual = query;
				itemBuscar.collapseActionView();
				// While an ingredient screen is open the search looks for ingredients.
				if (pantallasIngredientes > 0) {
					mostrar(new FragmentSearchResultIng());
				} else {
					mostrar(new FragmentSearchResult());
				}
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Returning false lets the SearchView handle typing itself, for example by
				// refreshing its suggestions.
				return false;
			}
		});
		searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
			@Override
			public boolean onSuggestionSelect(int position) {
				return false;
			}

			@Override
			public boolean onSuggestionClick(int position) {
				// TestAdapter's cursor hands the product of the current row in its extras.
				Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
				// The cursor is moved to the clicked row before its extras are read.
				cursor.moveToPosition(position);
				Producto producto = (Producto) cursor.getExtras().getSerializable("prod");
				// Products name their category by nombre. The first matching category opens with
				// the product passed as the search; with no match, only the search field closes.
				List<Categoria> cats = CategoriaFactory.getInstance(HomeActivity.this).obtenerCatporNombre(producto.getCategoria());
				itemBuscar.collapseActionView();
				if (cats != null && !cats.isEmpty()) {
					verProductos(cats.get(0), producto);
				}
				// Returning true marks the click as handled, so the SearchView's default
				// suggestion action is skipped.
				return true;
			}
		});
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// This runs again after every invalidateOptionsMenu, so the result of hayNuevos shows or
		// hides the item.
		menu.findItem(R.id.menuNuevos).setVisible(hayProductosNuevos);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menuProductos) {
			// Products, Favourites, Ingredients and Add go through the FragmentListener methods,
			// which fragments also call; the other sections are opened directly.
			irProductos();
		} else if (id == R.id.menuNuevos) {
			mostrarSeccion(new FragmentProductosNuevos());
		} else if (id == R.id.menuFavoritos) {
			irFavoritos();
		} else if (id == R.id.menuIngredientes) {
			irIngredientes();
		} else if (id == R.id.menuLugares) {
			mostrarSeccion(new FragmentLugares());
		} else if (id == R.id.menuMapa) {
			// FragmentMapsTest marks the location right away, so it opens only once one is known.
			if (obtenerUbicacion() != null) {
				mostrarSeccion(new FragmentMapsTest());
			} else {
				Toast.makeText(this, R.string.ubicacionNoDisponible, Toast.LENGTH_LONG).show();
			}
		} else if (id == R.id.menuAgregar) {
			irAgregar();
		} else if (id == R.id.menuPais) {
			mostrarSeccion(new FragmentCambiarPais());
		} else if (id == R.id.menuTutorial) {
			// The tutorial is a separate activity, so the fragment stack stays as it is
			// underneath.
			startActivity(new Intent(this, OnBoardingActivity.class));
		} else if (id == R.id.menuFaq) {
			mostrarSeccion(new FragmentFaq());
		} else if (id == R.id.menuAyuda) {
			mostrarSeccion(new FragmentHelp());
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Shows a screen on top of the current one; Back returns to it.
	 */
	private void mostrar(Fragment fragment) {
		// replace removes the current fragment's view. addToBackStack(null) records the
		// transaction, so Back reverses it and brings the earlier screen back.
		getFragmentManager().beginTransaction()
				.replace(R.id.contenedorHome, fragment)
				.addToBackStack(null)
				.commit();
	}

	/**
	 * Shows a screen reached from the menu: the back stack is cleared first, so Back returns to the
	 * categories.
	 */
	private void mostrarSeccion(Fragment fragment) {
		// A null name with INCLUSIVE undoes every recorded transaction, leaving the categories
		// added in onCreate. The pop is queued before the replace in mostrar, so it runs first.
		getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		mostrar(fragment);
	}

	/**
	 * Removes a headless fragment when one exists. commitAllowingStateLoss lets the removal run
	 * from a callback that arrives after the activity state has been saved.
	 */
	private void quitarFragment(String tag) {
		Fragment fragment = getFragmentManager().findFragmentByTag(tag);
		if (fragment != null) {
			getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
		}
	}

	private String paisGuardado() {
		// Country code saved under paisActual in the package-named private preferences, or "ar"
		// when none is saved. It is sent with every new product and every report.
		return getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("paisActual", "ar");
	}

	@Override
	public void irProductos() {
		// The categories are the first screen, under every other one.
		getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	@Override
	public void irAgregar() {
		mostrar(new FragmentAgregarProducto());
	}

	@Override
	public void verProductos(Categoria cat, Producto producto) {
		// categoriaActual and productos are set before the fragment exists, so FragmentProductos
		// finds them through the getters. updateLists also uses categoriaActual to reload
		// productos.
		categoriaActual = cat;
		productos = ProductoFactory.getInstance(this).obtenerProdPorCategoria(cat.getNombre());
		FragmentProductos fragment = new FragmentProductos();
		// A product picked from the suggestions goes in as the "Busqueda" argument; without one,
		// the fragment gets no arguments.
		if (producto != null) {
			Bundle args = new Bundle();
			args.putSerializable("Busqueda", producto);
			fragment.setArguments(args);
		}
		mostrar(fragment);
	}

	@Override
	public void verLugar(Lugar lugar) {
		lugarActual = lugar;
		mostrar(new FragmentLugarDetalle());
	}

	@Override
	public void verImagen(String url, String urlFullSize, int idProducto) {
		// The dialog's view is an ImageView from dialog_imagen. Glide shows the smaller url as a
		// thumbnail and replaces it with the full-size image once that has loaded.
		ImageView imagen = (ImageView) View.inflate(this, R.layout.dialog_imagen, null);
		GlideApp.with(this).load(urlFullSize).thumbnail(GlideApp.with(this).load(url)).into(imagen);
		new AlertDialog.Builder(this).setView(imagen).show();
	}

	@Override
	public void irFavoritos() {
		// Reloaded before the screen is shown, so favourites changed elsewhere appear.
		favoritos = ProductoFactory.getInstance(this).obtenerProdFavoritos();
		mostrarSeccion(new FragmentFavoritos());
	}

	@Override
	public void irIngredientes() {
		mostrarSeccion(new FragmentIngredientes());
	}

	@Override
	public void irProductosRefresh() {
		// popBackStackImmediate runs the pops now, so the replace below lands on the bare root.
		// With categoriaActual cleared, updateLists stops reloading that category's products.
		getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		categoriaActual = null;
		productos = null;
		// The categories screen is replaced, not reused, so it is rebuilt from the current lists.
		// commitAllowingStateLoss lets this run even after the state has been saved.
		getFragmentManager().beginTransaction()
				.replace(R.id.contenedorHome, new FragmentCategorias())
				.commitAllowingStateLoss();
	}

	@Override
	public void finishDialogPaisFragment() {
		// dialogPais is null when no country change has been started since the activity was
		// created.
		if (dialogPais != null) {
			dialogPais.dismiss();
		}
		quitarFragment(TAG_PAIS);
	}

	@Override
	public String[] cambiarPaisObtenerVariables() {
		return new String[]{paisElegido, paisAnterior};
	}

	@Override
	public void cambiarPais(String actualPais, String nuevoPais) {
		paisAnterior = actualPais;
		paisElegido = nuevoPais;
		// The dialog is shown before the holder is added, so it covers the screen for the whole
		// change.
		dialogPais = ProgressDialog.show(this, null, getString(R.string.cambiarPaisEspera), true, false);
		// The holder has no view; finishDialogPaisFragment later finds it by TAG_PAIS.
		getFragmentManager().beginTransaction().add(FragmentCambiarPaisHolder.newInstance(), TAG_PAIS).commit();
	}

	@Override
	public void enviarProducto(final Uri dir, String nombre, String marca, String ingredientes, String aclaraciones, String email) {
		final ContentResolver resolver = getContentResolver();
		// The photo's MIME type comes from the content resolver, with image/jpeg used when the
		// resolver cannot tell.
		String tipo = resolver.getType(dir);
		final MediaType tipoImagen = MediaType.parse(tipo != null ? tipo : "image/jpeg");
		// The photo is read while the request is written, off the main thread.
		RequestBody imagen = new RequestBody() {
			@Override
			public MediaType contentType() {
				return tipoImagen;
			}

			@Override
			public void writeTo(BufferedSink sink) throws IOException {
				// A new stream is opened on every write, so a retried request sends the whole
				// photo again.
				Source origen = Okio.source(resolver.openInputStream(dir));
				sink.writeAll(origen);
				origen.close();
			}
		};
		// Multipart form with the photo under "imagen" (file name "imagen"), the text fields, and
		// the saved country.
		RequestBody cuerpo = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("imagen", "imagen", imagen)
				.addFormDataPart("nombre", nombre)
				.addFormDataPart("marca", marca)
				.addFormDataPart("ingredientes", ingredientes)
				.addFormDataPart("aclaraciones", aclaraciones)
				.addFormDataPart("email", email)
				.addFormDataPart("pais", paisGuardado())
				.build();
		// With volver set to true, the add-product screen is popped once the server accepts the
		// product.
		enviar(getString(R.string.urlEnviarProducto), cuerpo, R.string.enviarProductoExito, R.string.enviarProductoError, true);
	}

	/**
	 * Posts to the app's server and tells the user whether it arrived; on success it can also leave
	 * the current screen.
	 */
	private void enviar(String url, RequestBody cuerpo, final int exito, final int error, final boolean volver) {
		// enqueue runs the call on OkHttp's threads. Both callbacks arrive off the UI thread,
		// which is why they go through avisar.
		cliente.newCall(new Request.Builder().url(url).post(cuerpo).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				avisar(error, false);
			}

			@Override
			public void onResponse(Call call, Response response) {
				// The status is read before close, which frees the connection. Any code outside
				// 200–299 counts as an error.
				boolean llego = response.isSuccessful();
				response.close();
				// The screen is left only when the post succeeded and the caller asked for it.
				avisar(llego ? exito : error, llego && volver);
			}
		});
	}

	private void avisar(final int mensaje, final boolean volver) {
		// Toasts and fragment transactions need the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(HomeActivity.this, mensaje, Toast.LENGTH_LONG).show();
				if (volver) {
					getFragmentManager().popBackStack();
				}
			}
		});
	}

	@Override
	public void updateLists() {
		// Each call reads the database again; productos is left unchanged when no category is
		// open.
		categorias = CategoriaFactory.getInstance(this).obtenerCategorias();
		favoritos = ProductoFactory.getInstance(this).obtenerProdFavoritos();
		if (categoriaActual != null) {
			productos = ProductoFactory.getInstance(this).obtenerProdPorCategoria(categoriaActual.getNombre());
		}
	}

	@Override
	public Location obtenerUbicacion() {
		// Without the permission, this asks for it and returns null at once; the user's answer
		// takes effect on a later call.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISO_UBICACION);
			return null;
		}
		// The newest last known location among the enabled providers.
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		Location ubicacion = null;
		// Example: a gps fix at time 1000 and a network fix at time 2000 give the network fix.
		// When no provider has a fix, the result is null.
		for (String proveedor : locationManager.getProviders(true)) {
			Location loc = locationManager.getLastKnownLocation(proveedor);
			if (loc != null && (ubicacion == null || loc.getTime() > ubicacion.getTime())) {
				ubicacion = loc;
			}
		}
		return ubicacion;
	}

	@Override
	public void updateTaskFinished() {
		// The holder is removed first, then the lists are reloaded from the updated database. Only
		// a categories screen currently on show gets a new adapter with them.
		quitarFragment(TAG_UPDATE);
		updateLists();
		Fragment actual = getFragmentManager().findFragmentById(R.id.contenedorHome);
		if (actual instanceof FragmentCategorias) {
			((FragmentCategorias) actual).setListAdapter(new MyAdapter(categorias, this));
		}
	}

	@Override
	public void hideKeyboard() {
		// hideSoftInputFromWindow needs a window token. With nothing focused, the decor view's
		// token names the same window.
		View vista = getCurrentFocus();
		if (vista == null) {
			vista = getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(vista.getWindowToken(), 0);
	}

	@Override
	public void hayNuevos() {
		List<Producto> nuevos = ProductoFactory.getInstance(this).obtenerNuevos();
		// A null list counts as no new products. invalidateOptionsMenu then reruns
		// onPrepareOptionsMenu to show or hide the item.
		hayProductosNuevos = nuevos != null && !nuevos.isEmpty();
		if (hayProductosNuevos) {
			Toast.makeText(this, R.string.hayProductosNuevos, Toast.LENGTH_LONG).show();
		}
		invalidateOptionsMenu();
	}

	@Override
	public void verIngrediente(Ingrediente ingrediente) {
		// Stored before the detail screen is created, which reads it through getIngredienteActual.
		ingredienteActual = ingrediente;
		mostrar(new FragmentIngredienteDetalle());
	}

	@Override
	public void estoyIngredientes() {
		pantallasIngredientes++;
	}

	@Override
	public void salirIngredientes() {
		pantallasIngredientes--;
	}

	@Override
	public String getBusquedaActual() {
		return busquedaActual;
	}

	@Override
	public Categoria getCategoriaActual() {
		return categoriaActual;
	}

	@Override
	public List<Categoria> getCategorias() {
		return categorias;
	}

	@Override
	public List<Producto> getProductos() {
		return productos;
	}

	@Override
	public List<Producto> getFavoritos() {
		return favoritos;
	}

	@Override
	public void updateFavoritos() {
		// Unlike irFavoritos, this keeps the current screen; when that screen is the favourites
		// list, it gets a new adapter for the reloaded list.
		favoritos = ProductoFactory.getInstance(this).obtenerProdFavoritos();
		Fragment actual = getFragmentManager().findFragmentById(R.id.contenedorHome);
		if (actual instanceof FragmentFavoritos) {
			((FragmentFavoritos) actual).setListAdapter(new MyAdapter2(favoritos, this));
		}
	}

	@Override
	public List<Lugar> getLugares() {
		// Distances are refreshed only when a location is known; otherwise the stored distances
		// stay as they were last set. This call can also bring up the permission request.
		Location ubicacion = obtenerUbicacion();
		if (ubicacion != null) {
			LugarFactory.getInstance(this).actualizarDistancias(ubicacion);
		}
		return LugarFactory.getInstance(this).obtenerLugares();
	}

	@Override
	public Lugar getLugarActual() {
		return lugarActual;
	}

	@Override
	public List<Ingrediente> getIngredientes() {
		return IngredienteFactory.getInstance(this).obtenerIngredientes();
	}

	@Override
	public List<Ingrediente> getIngredientesAptos() {
		// Each of the three filters passes the apto string exactly as it is stored.
		return IngredienteFactory.getInstance(this).obtenerIngredientesApto("Si");
	}

	@Override
	public List<Ingrediente> getIngredientesNoAptos() {
		return IngredienteFactory.getInstance(this).obtenerIngredientesApto("No");
	}

	@Override
	public List<Ingrediente> getIngredientesDudosos() {
		return IngredienteFactory.getInstance(this).obtenerIngredientesApto("Dudoso");
	}

	@Override
	public Ingrediente getIngredienteActual() {
		return ingredienteActual;
	}

	@Override
	public void mostrarDialogReportar(final int idProd, int tipo) {
		final View vista = View.inflate(this, R.layout.dialog_reportar, null);
		final RadioGroup motivos = vista.findViewById(R.id.radioGroupReportar);
		final EditText email = vista.findViewById(R.id.reportarEmail);
		// tipo is the id of the reason to preselect.
		motivos.check(tipo);
		// The positive button gets a null listener here, which would close the dialog; the
		// listener is replaced below.
		final AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.reportarTitulo)
				.setView(vista)
				.setPositiveButton(R.string.reportarEnviar, null)
				.setNegativeButton(R.string.reportarCancelar, null)
				.show();
		// Set after show, so a missing email keeps the dialog open.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An email made only of whitespace counts as missing.
				if (email.getText().toString().trim().length() == 0) {
					Toast.makeText(HomeActivity.this, R.string.productosReportarFaltaEmail, Toast.LENGTH_LONG).show();
					return;
				}
				// The reason sent is the text of the checked radio button, looked up in the
				// dialog's view by its id.
				RadioButton motivo = vista.findViewById(motivos.getCheckedRadioButtonId());
				RequestBody cuerpo = new FormBody.Builder()
						.add("idProducto", String.valueOf(idProd))
						.add("motivo", motivo.getText().toString())
						.add("email", email.getText().toString())
						.add("pais", paisGuardado())
						.build();
				// With volver set to false, a report leaves the current screen as it is.
				enviar(getString(R.string.urlReportarProducto), cuerpo, R.string.reportarExito, R.string.reportarError, false);
				// The dialog closes as soon as the post is queued; the toast reports the result
				// later.
				dialog.dismiss();
			}
		});
	}
}
