/*
 * Tests the start path for a returning install that lacks the "version11" flag.
 * CheckUpdatesActivty sends it to BdFixVersion11, which rebuilds the tables from the bundled asset
 * for the current country and then opens HomeActivity. The first test seeds a favourite and a
 * product that the asset does not hold, then checks that the favourite survives and the other
 * product is gone. The second uses a country with no asset and checks that the flag stays unset.
 */
package com.jalririx.appvegan;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A later run without "version11" rebuilds the tables from the bundled asset, keeping favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class Version11Test extends ServidorBase {

	@Test
	public void reconstruyeDesdeElAssetConservandoFavoritos() throws Exception {
		// Setting firstrun to false makes this a later run, and version11 is left unset on
		// purpose.
		prefs.edit().putBoolean("firstrun", false).putString("paisActual", "ar").apply();
		ProductoFactory fabrica = ProductoFactory.getInstance(ctx);
		// Product 103 is expected back as the only favourite after the rebuild, and 999 is
		// expected to be gone.
		fabrica.guardarProducto(new Producto(103, "bebida de almendras", "valle verde", "103.png", "", 1, "bebidas vegetales", 1, false));
		fabrica.guardarProducto(new Producto(999, "producto viejo", "", "999.png", "", 1, "snacks", 0, false));

		CheckUpdatesActivty inicio = Robolectric.buildActivity(CheckUpdatesActivty.class).setup().get();
		Intent pedido = shadowOf(inicio).getNextStartedActivity();
		assertEquals(BdFixVersion11.class.getName(), pedido.getComponent().getClassName());
		BdFixVersion11 fix = Robolectric.buildActivity(BdFixVersion11.class, pedido).setup().get();
		// The rebuild runs in the background, and the activity finishing marks it as done.
		esperar(fix::isFinishing);

		assertEquals(HomeActivity.class.getName(), shadowOf(fix).getNextStartedActivity().getComponent().getClassName());
		assertTrue(prefs.getBoolean("version11", false));
		assertEquals(Collections.singletonList(103), ids(fabrica.obtenerProdFavoritos()));
		// Three categories is the count the test expects after rebuilding from the "ar" asset.
		assertEquals(3, CategoriaFactory.getInstance(ctx).obtenerCategorias().size());
		assertTrue(fabrica.buscarProd("viejo").isEmpty());
	}

	@Test
	public void sinAssetDelPaisSigueSinReconstruir() {
		prefs.edit().putBoolean("firstrun", false).putString("paisActual", "es").apply();
		// Built directly and checked without waiting: with no "es" asset it must go to
		// HomeActivity at once and leave the flag unset.
		BdFixVersion11 fix = Robolectric.buildActivity(BdFixVersion11.class).setup().get();
		assertEquals(HomeActivity.class.getName(), shadowOf(fix).getNextStartedActivity().getComponent().getClassName());
		assertFalse(prefs.getBoolean("version11", false));
	}
}
