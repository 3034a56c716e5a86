/*
 * Robolectric tests that run HomeActivity's incremental update against ServidorBase's server. Each
 * test starts from a seeded database of three categories and two products, sets "updateTime", and
 * triggers an update on start or by a pull. It then checks whether the stored time moved and what
 * the category and product tables hold. A stopped server and an offline network cover the failure
 * paths.
 */
package com.jalririx.appvegan;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Incremental updates: rows changed since "updateTime" come in as new, a new category gets the
 * next colour, deleted products go; on HomeActivity's start and on pull-to-refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class ActualizacionTest extends ServidorBase {

	/**
	 * The update time these tests store; esperarActualizacion treats any other stored value as a
	 * finished update.
	 */
	private static final long ULTIMA = 1550000000L;
	/**
	 * The category palette from resources; a category's colour is taken from it by position.
	 */
	private int[] colores;
	private CategoriaFactory categorias;
	private ProductoFactory productos;

	/**
	 * Seeds country "ar" with three categories holding the first three palette colours and two
	 * products, 101 and 107, so every test starts from the same rows.
	 */
	@Before
	public void datosDe2019() {
		colores = ctx.getResources().getIntArray(R.array.colorsCategorias);
		prefs.edit().putBoolean("firstrun", false).putBoolean("version11", true).putString("paisActual", "ar").apply();
		categorias = CategoriaFactory.getInstance(ctx);
		categorias.guardarCategoria(new Categoria(1, "galletitas", colores[0], "cat_galletitas", "", 1));
		categorias.guardarCategoria(new Categoria(2, "bebidas vegetales", colores[1], "cat_bebidas", "", 2));
		categorias.guardarCategoria(new Categoria(3, "snacks", colores[2], "noico", "", 3));
		productos = ProductoFactory.getInstance(ctx);
		productos.guardarProducto(new Producto(101, "galletitas de agua", "la campiña", "101.png", "", 1, "galletitas", 0, false));
		productos.guardarProducto(new Producto(107, "palitos salados", "crocantes", "107.png", "", 1, "snacks", 0, false));
	}

	/**
	 * Waits for updateTime to differ from desde. A failed update leaves the time as it was, so the
	 * failure test waits on the holder fragment or spinner instead.
	 */
	private void esperarActualizacion(long desde) throws Exception {
		esperar(() -> prefs.getLong("updateTime", desde) != desde);
	}

	/**
	 * Expected result of the served changes: four categories, products 104 and 106 new, "palitos"
	 * removed, product 101 updated without a duplicate row, and two ingredients.
	 */
	private void comprobarCambios() {
		assertEquals(4, categorias.Contar());
		assertEquals(Arrays.asList(104, 106), ids(productos.obtenerNuevos()));
		assertTrue(productos.buscarProd("palitos").isEmpty());
		assertEquals(1, productos.buscarProd("galletitas de agua").size());
		assertEquals(2, IngredienteFactory.getInstance(ctx).obtenerIngredientes().size());
	}

	@Test
	public void alAbrirTraeLosCambiosDesdeLaUltimaActualizacion() throws Exception {
		prefs.edit().putLong("updateTime", ULTIMA).apply();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		esperarActualizacion(ULTIMA);
		// Runs the main-thread work the update posted, so the fragments and list show its result
		// before the checks.
		ShadowLooper.idleMainLooper();
		assertNull(home.getFragmentManager().findFragmentByTag("updateBdHolder"));
		ListView lista = home.getFragmentManager().findFragmentById(R.id.contenedorHome).getView().findViewById(android.R.id.list);
		assertEquals(4, lista.getCount());
		// Three stored categories: the new one takes the fourth colour.
		assertEquals(colores[3 % colores.length], categorias.obtenerCatporNombre("congelados").get(0).getColor());
		comprobarCambios();
	}

	@Test
	public void tirarHaciaAbajoTraeLosCambios() throws Exception {
		// An update time in the future: the update on start brings nothing.
		prefs.edit().putLong("updateTime", 2000000000L).apply();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		esperarActualizacion(2000000000L);
		// The start update brought nothing, so only the three seeded categories exist.
		assertEquals(3, categorias.Contar());

		// Rewinding the time makes the pull fetch the same changes the start update would have
		// brought.
		prefs.edit().putLong("updateTime", ULTIMA).apply();
		tirarHaciaAbajo(home);
		esperarActualizacion(ULTIMA);
		comprobarCambios();
	}

	/**
	 * The pull gesture: the spinner shows, then the listener runs.
	 */
	private SwipeRefreshLayout tirarHaciaAbajo(HomeActivity home) throws Exception {
		// The home container's fragment view is itself the SwipeRefreshLayout.
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.getFragmentManager().findFragmentById(R.id.contenedorHome).getView();
		// setRefreshing(true) does not call the refresh listener, so the private listener is read
		// by reflection and called directly.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		swipe.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		return swipe;
	}

	@Test
	public void sinRespuestaLaHoraNoAvanzaYElRefrescoTermina() throws Exception {
		// With the server stopped every request fails, and updateTime must stay at ULTIMA both on
		// start and after a pull.
		servidor.detener();
		servidor = null;
		prefs.edit().putLong("updateTime", ULTIMA).apply();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// updateTime never changes here, so the wait is for the update's holder fragment to be
		// removed.
		esperar(() -> home.getFragmentManager().findFragmentByTag("updateBdHolder") == null);
		assertEquals(ULTIMA, prefs.getLong("updateTime", 0));

		SwipeRefreshLayout swipe = tirarHaciaAbajo(home);
		esperar(() -> !swipe.isRefreshing());
		assertEquals(ULTIMA, prefs.getLong("updateTime", 0));

		// Offline no request is made, and the spinner stops at once.
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tirarHaciaAbajo(home);
		assertFalse(swipe.isRefreshing());
	}

	@Test
	public void laActualizacionTerminaAunqueSeCierreLaPantalla() throws Exception {
		prefs.edit().putLong("updateTime", ULTIMA).apply();
		// The update runs only once the screen is gone.
		CountDownLatch sigue = retenerTareas();
		// The activity is created, stopped and destroyed before the held task is released, so the
		// update must complete with no screen left.
		Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
		sigue.countDown();
		esperarActualizacion(ULTIMA);
		comprobarCambios();
	}

	@Test
	public void unaPeticionFallidaNoDevuelveLaRespuestaAnterior() {
		// A first request for "ar" gets a response; the second, failing with 404, must give null
		// instead of the earlier result held by the same parser.
		JSONParser parser = new JSONParser();
		HashMap<String, String> params = new HashMap<>();
		params.put("pais", "ar");
		assertNotNull(parser.makeHttpRequest(ctx.getString(R.string.urlUpdateBd), "GET", params));
		params.put("pais", "zz");  // an unknown country: 404
		assertNull(parser.makeHttpRequest(ctx.getString(R.string.urlUpdateBd), "GET", params));
	}
}
