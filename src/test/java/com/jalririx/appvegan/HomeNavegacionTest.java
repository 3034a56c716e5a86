/*
 * Robolectric navigation tests for HomeActivity. Each test saves rows through the factory
 * singletons, calls abrir to start the activity, drives menus, list taps, tabs and the search
 * view, and checks which fragment fills the home container and what its list holds. actual, menu
 * and fila read the home field that abrir sets, so abrir comes first in every test. Each helper
 * idles the main looper before reading views, so queued fragment transactions and list layouts
 * have run; ctx, prefs and esperar come from ServidorBase.
 */
package com.jalririx.appvegan;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * HomeActivity's screens as a user reaches them, on data saved through the factories.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeNavegacionTest extends ServidorBase {

	/**
	 * Set by abrir and read by every helper below.
	 */
	HomeActivity home;

	/**
	 * Saves a few rows and opens HomeActivity; an update time in the future makes the update on
	 * start bring nothing, and it is waited for.
	 */
	HomeActivity abrir() throws Exception {
		prefs.edit().putString("paisActual", "ar").putLong("updateTime", 2000000000L).apply();
		CategoriaFactory cats = CategoriaFactory.getInstance(ctx);
		cats.guardarCategoria(new Categoria(2, "snacks", 0xff3498db, "noico", "", 2));
		cats.guardarCategoria(new Categoria(1, "galletitas", 0xffe67e22, "noico", "Sin manteca.", 1));
		ProductoFactory prods = ProductoFactory.getInstance(ctx);
		prods.guardarProducto(new Producto(101, "galletitas de agua", "la campiña", "101.png", "", 1, "galletitas", 0, false));
		prods.guardarProducto(new Producto(102, "obleas", "dulce hogar", "102.png", "Leche.", 0, "galletitas", 0, false));
		prods.guardarProducto(new Producto(103, "papas fritas", "crocantes", "103.png", "", 2, "snacks", 1, false));
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Blocks until the start-up update has written a new updateTime, so later checks do not
		// race it.
		esperar(() -> prefs.getLong("updateTime", 0) != 2000000000L);
		// Runs the UI work the update posted before the test reads any view.
		ShadowLooper.idleMainLooper();
		return home;
	}

	Fragment actual() {
		// Idles first, so a fragment replaced by the last tap or menu click is committed before
		// the container is read.
		ShadowLooper.idleMainLooper();
		return home.getFragmentManager().findFragmentById(R.id.contenedorHome);
	}

	void menu(int id) {
		shadowOf(home).clickMenuItem(id);
		ShadowLooper.idleMainLooper();
	}

	static ListView lista(Fragment fragment) {
		// Every list screen in these tests uses android.R.id.list, so one helper serves
		// categories, products, favourites, ingredients and places.
		return (ListView) fragment.getView().findViewById(android.R.id.list);
	}

	@Test
	public void categoriasEnOrdenYUnToqueMuestraSusProductos() throws Exception {
		abrir();
		ListView categorias = lista(actual());
		// galletitas was saved after snacks yet is listed first, so the list is not in insertion
		// order.
		assertEquals("galletitas", ((Categoria) categorias.getItemAtPosition(0)).getNombre());
		assertEquals("snacks", ((Categoria) categorias.getItemAtPosition(1)).getNombre());

		// With a null view and id 0, performItemClick still calls the list's click listener for
		// position 0.
		categorias.performItemClick(null, 0, 0);
		Fragment productos = actual();
		assertTrue(productos instanceof FragmentProductos);
		ListView filas = lista(productos);
		// Row 0 is the category header; apto first.
		assertEquals(101, ((Producto) filas.getItemAtPosition(1)).getId());
		assertEquals(102, ((Producto) filas.getItemAtPosition(2)).getId());
		// Four rows for two products: besides the header, one more non-product row is counted.
		assertEquals(4, filas.getCount());
	}

	@Test
	public void productosConCabeceraYElPieLlevaAEnviarUnProducto() throws Exception {
		abrir();
		lista(actual()).performItemClick(null, 0, 0);
		Fragment productos = actual();
		// The stored name is lower case while the header shows it capitalised; the tip is the
		// category's "Sin manteca." text.
		assertEquals("Galletitas", ((TextView) productos.getView().findViewById(R.id.prodCategoria)).getText().toString());
		assertEquals("Sin manteca.", ((TextView) productos.getView().findViewById(R.id.catTip)).getText().toString());

		// The footer text leads to the product submission form.
		productos.getView().findViewById(R.id.prodFooterTxt2).performClick();
		assertTrue(actual() instanceof FragmentAgregarProducto);
	}

	@Test
	public void favoritosSeActualizanAlTocarElCorazon() throws Exception {
		abrir();
		menu(R.id.menuFavoritos);
		Fragment favoritos = actual();
		assertTrue(favoritos instanceof FragmentFavoritos);
		ListView filas = lista(favoritos);
		// 103 is the only product saved with 1 in the argument before the last, and it is the
		// single favourite row.
		assertEquals(1, filas.getCount());
		assertEquals(103, ((Producto) filas.getItemAtPosition(0)).getId());

		// The heart is on the laid-out row view, not on the adapter item, hence fila.
		fila(filas, 0).findViewById(R.id.toggleButton).performClick();
		// Both the shown list and the stored favourites are empty afterwards, so one tap saves the
		// change and refreshes the screen.
		assertEquals(0, lista(actual()).getCount());
		assertEquals(0, ProductoFactory.getInstance(ctx).obtenerProdFavoritos().size());
	}

	@Test
	public void productosNuevosDesdeElMenu() throws Exception {
		// Saved with true as its last argument before abrir, so the "new" menu item is visible
		// once the menu is built.
		ProductoFactory.getInstance(ctx).guardarProducto(new Producto(104, "bebida de soja", "valle verde", "104.png", "", 1, "bebidas", 0, true));
		abrir();
		MenuItem nuevos = ((Toolbar) home.findViewById(R.id.action_bar)).getMenu().findItem(R.id.menuNuevos);
		assertTrue(nuevos.isVisible());
		menu(R.id.menuNuevos);
		Fragment fragment = actual();
		assertTrue(fragment instanceof FragmentProductosNuevos);
		assertEquals(104, ((Producto) lista(fragment).getItemAtPosition(0)).getId());
	}

	@Test
	public void busquedaPorSugerenciaYPorTexto() throws Exception {
		abrir();
		MenuItem buscar = ((Toolbar) home.findViewById(R.id.action_bar)).getMenu().findItem(R.id.menuBuscar);
		// Expanding the action view creates the search field used below.
		buscar.expandActionView();
		SearchView searchView = (SearchView) buscar.getActionView();
		AutoCompleteTextView texto = searchView.findViewById(R.id.search_src_text);
		texto.setText("obleas");
		// Suggestions fill in asynchronously; the wait ends when exactly one, "obleas", is
		// offered.
		esperar(() -> searchView.getSuggestionsAdapter().getCount() == 1);
		// Calls the field's item listener for suggestion 0, as a tap on the drop-down would.
		texto.getOnItemClickListener().onItemClick(null, null, 0, 0);
		Fragment productos = actual();
		assertTrue(productos instanceof FragmentProductos);
		assertEquals("Galletitas", ((TextView) productos.getView().findViewById(R.id.prodCategoria)).getText().toString());
		// The list scrolls to the product picked (the header is row 0).
		assertEquals(102, ((Producto) lista(productos).getSelectedItem()).getId());

		buscar.expandActionView();
		// Submitting "crocantes" matches only the brand of product 103, giving one result row.
		searchView.setQuery("crocantes", true);
		Fragment resultados = actual();
		assertTrue(resultados instanceof FragmentSearchResult);
		assertEquals(103, ((Producto) lista(resultados).getItemAtPosition(0)).getId());
		assertEquals(1, lista(resultados).getCount());
	}

	@Test
	public void ingredientesPorPestanaDetalleYBusqueda() throws Exception {
		IngredienteFactory ings = IngredienteFactory.getInstance(ctx);
		ings.guardarIngredienteSinRepetir(new Ingrediente(1, "agar agar", "E406", "espesante", "De algas.", "Si"));
		ings.guardarIngredienteSinRepetir(new Ingrediente(2, "carmín", "E120", "colorante", "De cochinilla.", "No"));
		ings.guardarIngredienteSinRepetir(new Ingrediente(3, "lecitina", "", "emulsionante", "Soja o huevo.", "Dudoso"));
		abrir();
		menu(R.id.menuIngredientes);
		Fragment fragment = actual();
		ListView filas = lista(fragment);
		// Row 0 is the header with the tabs; the last tab (all) starts selected.
		assertEquals(4, filas.getCount());
		TabLayout tabs = fragment.getView().findViewById(R.id.ingredientes_header_tablayout);
		// Tab 1 leaves only carmín, saved with "No", so the count is the header plus one.
		tabs.getTabAt(1).select();
		assertEquals(2, lista(fragment).getCount());
		assertEquals("carmín", ((Ingrediente) lista(fragment).getItemAtPosition(1)).getNombre());
		// Tab 2 shows lecitina, the ingredient saved with "Dudoso".
		tabs.getTabAt(2).select();
		assertEquals("lecitina", ((Ingrediente) lista(fragment).getItemAtPosition(1)).getNombre());

		// Position 1 is the first ingredient after the header row.
		lista(fragment).performItemClick(null, 1, 0);
		Fragment detalle = actual();
		assertTrue(detalle instanceof FragmentIngredienteDetalle);
		assertEquals("lecitina", ((TextView) detalle.getView().findViewById(R.id.ingNombre)).getText().toString());

		// While an ingredient screen is open, a search looks for ingredients.
		MenuItem buscar = ((Toolbar) home.findViewById(R.id.action_bar)).getMenu().findItem(R.id.menuBuscar);
		buscar.expandActionView();
		((SearchView) buscar.getActionView()).setQuery("colorante", true);
		Fragment resultados = actual();
		assertTrue(resultados instanceof FragmentSearchResultIng);
		assertEquals("carmín", ((Ingrediente) lista(resultados).getItemAtPosition(0)).getNombre());

		// Back at the categories no ingredient screen is left, so a search looks for products.
		menu(R.id.menuProductos);
		buscar.expandActionView();
		((SearchView) buscar.getActionView()).setQuery("colorante", true);
		assertTrue(actual() instanceof FragmentSearchResult);
	}

	@Test
	public void lugaresPorDistanciaDetalleYMapa() throws Exception {
		LugarFactory.getInstance(ctx).guardarLugar(new Lugar(-34.6037, -58.3816, "Bar del centro", "Menú vegano.", "9 a 18", "4444-1111", ""));
		LugarFactory.getInstance(ctx).guardarLugar(new Lugar(-34.9205, -57.9536, "Almacén platense", "Granel.", "10 a 20", "221-2222", ""));
		// Permission and a GPS fix are set up before abrir, so the places screen can sort by
		// distance when it opens.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location aqui = new Location(LocationManager.GPS_PROVIDER);
		aqui.setLatitude(-34.92);
		aqui.setLongitude(-57.95);
		aqui.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(aqui);
		abrir();

		menu(R.id.menuLugares);
		ListView filas = lista(actual());
		// The fix at -34.92, -57.95 is within hundredths of a degree of the Almacén and about 0.3
		// and 0.4 degrees from the Bar, so the Almacén comes first.
		assertEquals("Almacén platense", ((Lugar) filas.getItemAtPosition(0)).getNombre());
		assertEquals("Bar del centro", ((Lugar) filas.getItemAtPosition(1)).getNombre());

		filas.performItemClick(null, 0, 0);
		Fragment detalle = actual();
		assertTrue(detalle instanceof FragmentLugarDetalle);
		assertEquals("221-2222", ((TextView) detalle.getView().findViewById(R.id.lugarTelefono)).getText().toString());
		// A tap on the map opens the place in a maps app.
		View mapa = detalle.getChildFragmentManager().findFragmentById(R.id.map_detalle).getView();
		// Arguments are downTime 0, eventTime 0, ACTION_UP, x 0, y 0 and metaState 0; a lone up
		// event counts as a tap here.
		mapa.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// The started intent's data ends with the place's own latitude and longitude.
		assertTrue(shadowOf(home).getNextStartedActivity().getDataString().endsWith("query=-34.9205,-57.9536"));

		menu(R.id.menuMapa);
		assertTrue(actual() instanceof FragmentMapsTest);
	}

	@Test
	public void tutorialPreguntasYAyuda() throws Exception {
		abrir();
		menu(R.id.menuTutorial);
		// The tutorial is a separate activity; the captured intent is used to build it by hand.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(OnBoardingActivity.class.getName(), intent.getComponent().getClassName());
		OnBoardingActivity tutorial = Robolectric.buildActivity(OnBoardingActivity.class, intent).setup().get();
		ViewPager pager = tutorial.findViewById(R.id.pager);
		// One dot per tutorial page, five in all.
		assertEquals(5, ((TabLayout) tutorial.findViewById(R.id.tabDots)).getTabCount());
		pager.setCurrentItem(4);
		ShadowLooper.idleMainLooper();
		// From page 4, the last one, back moves one page to 3 instead of closing.
		tutorial.onBackPressed();
		assertEquals(3, pager.getCurrentItem());

		menu(R.id.menuFaq);
		assertTrue(actual() instanceof FragmentFaq);
		menu(R.id.menuAyuda);
		assertTrue(actual() instanceof FragmentHelp);
	}

	/**
	 * The row the list shows at a position, once laid out.
	 */
	static View fila(ListView lista, int posicion) {
		ShadowLooper.idleMainLooper();
		// getChildAt counts only attached rows, starting at the first visible position; for
		// example position 1 with first visible 0 is child 1.
		return lista.getChildAt(posicion - lista.getFirstVisiblePosition());
	}
}
