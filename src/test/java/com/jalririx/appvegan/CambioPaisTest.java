package com.jalririx.appvegan;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Country change from HomeActivity's menu: the left country's favourites are kept, the new
 * country is downloaded and its saved favourites come back.
 */
@RunWith(RobolectricTestRunner.class)
public class CambioPaisTest extends ServidorBase {

	@Test
	public void cambiaDePaisYRecuperaSusFavoritos() throws Exception {
		// An update time in the future: the update on start brings nothing.
		prefs.edit().putBoolean("firstrun", false).putBoolean("version11", true).putString("paisActual", "ar")
				.putLong("updateTime", 2000000000L).putString("favoritoscl", "[203]").apply();
		ProductoFactory productos = ProductoFactory.getInstance(ctx);
		productos.guardarProducto(new Producto(101, "galletitas de agua", "la campiña", "101.png", "", 1, "galletitas", 1, false));

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		esperar(() -> prefs.getLong("updateTime", 0) != 2000000000L);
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

		assertEquals("[101]", prefs.getString("favoritosar", null));
		assertEquals(Collections.singletonList(203), ids(productos.obtenerProdFavoritos()));
		assertEquals(Arrays.asList(201, 202), ids(productos.obtenerProdPorCategoria("chocolates")));
	}
}
