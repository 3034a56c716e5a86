/*
 * Robolectric tests of switching country from HomeActivity. abrirEnAr prepares country "ar" with
 * favourite 101 and saved "cl" favourites [203], then waits for the start update. The tests switch
 * to "cl" through the menu, against a server that answers with empty data, or after the activity
 * is destroyed. They check the current country, the favourites stored per country, the downloaded
 * products and that the switch's holder fragment goes away.
 */
package com.jalririx.appvegan;

import android.app.Dialog;
import android.app.Fragment;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Country change from HomeActivity's menu: the left country's favourites are kept, the new
 * country is downloaded and its saved favourites come back.
 */
@RunWith(RobolectricTestRunner.class)
public class CambioPaisTest extends ServidorBase {

	/**
	 * HomeActivity in "ar" with one favourite, once the update on start (which brings nothing) is done.
	 */
	private ActivityController<HomeActivity> abrirEnAr() throws Exception {
		// An update time in the future: the update on start brings nothing.
		prefs.edit().putBoolean("firstrun", false).putBoolean("version11", true).putString("paisActual", "ar")
				.putLong("updateTime", 2000000000L).putString("favoritoscl", "[203]").apply();
		// The 1 marks product 101 as a favourite, so "ar" has exactly one favourite to save when
		// leaving.
		ProductoFactory.getInstance(ctx).guardarProducto(new Producto(101, "galletitas de agua", "la campiña", "101.png", "", 1, "galletitas", 1, false));
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		// Waits until the start update has written a new updateTime, so the country switch does
		// not race it.
		esperar(() -> prefs.getLong("updateTime", 0) != 2000000000L);
		return controller;
	}

	@Test
	public void cambiaDePaisYRecuperaSusFavoritos() throws Exception {
		HomeActivity home = abrirEnAr().get();
		ProductoFactory productos = ProductoFactory.getInstance(ctx);
		// Opens the country screen from the menu, runs its posted work, then taps the "cl" switch,
		// which shows a waiting dialog until the switch ends.
		shadowOf(home).clickMenuItem(R.id.menuPais);
		ShadowLooper.idleMainLooper();
		home.findViewById(R.id.switchCL).performClick();
		Dialog espera = ShadowDialog.getLatestDialog();
		assertTrue(espera.isShowing());
		esperar(() -> !espera.isShowing());
		assertEquals("cl", prefs.getString("paisActual", null));
		assertNull(home.getFragmentManager().findFragmentByTag("cambiarPaisHolder"));
		assertTrue(home.getFragmentManager().findFragmentById(R.id.contenedorHome) instanceof FragmentCategorias);
		assertEquals(0, home.getFragmentManager().getBackStackEntryCount());

		// Leaving "ar" saves its favourites under "favoritosar" as [101]. The "cl" favourites
		// stored earlier come back as the live ones, and products 201 and 202 come from the "cl"
		// download.
		assertEquals("[101]", prefs.getString("favoritosar", null));
		assertEquals(Collections.singletonList(203), ids(productos.obtenerProdFavoritos()));
		assertEquals(Arrays.asList(201, 202), ids(productos.obtenerProdPorCategoria("chocolates")));
	}

	@Test
	public void unaRespuestaSinDatosDejaElPaisAnteriorYSusProductos() throws Exception {
		HomeActivity home = abrirEnAr().get();
		servidor.detener();
		servidor = null;
		// A server on AppServer's port that answers every path with 200 and an empty data object.
		HttpServer sinDatos = HttpServer.create(new InetSocketAddress("127.0.0.1", AppServer.PUERTO), 0);
		sinDatos.createContext("/", intercambio -> {
			byte[] cuerpo = "{\"data\":{}}".getBytes();
			intercambio.sendResponseHeaders(200, cuerpo.length);
			intercambio.getResponseBody().write(cuerpo);
			intercambio.close();
		});
		sinDatos.start();
		try {
			home.cambiarPais("ar", "cl");
			ShadowLooper.idleMainLooper();
			esperar(() -> home.getFragmentManager().findFragmentByTag("cambiarPaisHolder") == null);
		} finally {
			sinDatos.stop(0);
		}
		// A response without data must not switch: the country stays "ar" and 101 is still the
		// favourite.
		assertEquals("ar", prefs.getString("paisActual", null));
		assertEquals(Collections.singletonList(101), ids(ProductoFactory.getInstance(ctx).obtenerProdFavoritos()));
	}

	@Test
	public void elCambioTerminaAunqueSeCierreLaPantalla() throws Exception {
		ActivityController<HomeActivity> controller = abrirEnAr();
		// The switch runs only once the screen is gone.
		CountDownLatch sigue = retenerTareas();
		controller.get().cambiarPais("ar", "cl");
		ShadowLooper.idleMainLooper();
		// The task holds its fragment weakly: kept here, as the system would until it is collected.
		Fragment holder = controller.get().getFragmentManager().findFragmentByTag("cambiarPaisHolder");
		// Destroying the activity before releasing the task checks that the switch completes
		// without a screen.
		controller.pause().stop().destroy();
		sigue.countDown();
		esperar(() -> "cl".equals(prefs.getString("paisActual", null)));
		ShadowLooper.idleMainLooper();
		// Using holder after the switch keeps it reachable through the whole wait.
		assertNotNull(holder);
		assertEquals(Arrays.asList(201, 202), ids(ProductoFactory.getInstance(ctx).obtenerProdPorCategoria("chocolates")));
	}
}
