/*
 * Checks that a product description collapses to two lines and expands without limit, with the
 * bottom compound drawable switching between the "more" and "less" marks. The test saves one
 * category and one product through the factory singletons, opens HomeActivity, taps the first
 * category, looks the list up again once the looper has run, and taps the description twice.
 */
package com.jalririx.appvegan;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The description of a product row, reached from the categories list: collapsed to two lines with
 * the "more" mark, a tap expands it with the "less" mark, another tap collapses it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpandableTextViewTest extends ServidorBase {

	/**
	 * Reads the view's current state directly, so it must run after each click has been applied.
	 */
	private static void assertMarca(ExpandableTextView descripcion, int maxLineas, int marca) {
		assertEquals(maxLineas, descripcion.getMaxLines());
		// Index 3 of getCompoundDrawables is the bottom drawable (the order is left, top, right,
		// bottom), and the shadow reports which resource id it was inflated from.
		assertEquals(marca, shadowOf(descripcion.getCompoundDrawables()[3]).getCreatedFromResId());
	}

	@Test
	public void descripcionLargaSeExpandeYSeColapsa() {
		CategoriaFactory.getInstance(ctx).guardarCategoria(new Categoria(1, "galletitas", 0xff26a65b, "cat_galletitas", "", 1));
		// The Java escapes "\\r\\n" put literal backslash sequences into the stored text, not real
		// line breaks.
		ProductoFactory.getInstance(ctx).crearProducto(new Producto(101, "galletitas de agua", "la campiña", "101.png",
				"sin grasas animales.\\r\\nplanta compartida.\\r\\npuede tener trazas.\\r\\nhecho en argentina.", 1, "galletitas", 0, false));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

		ListView categorias = home.findViewById(android.R.id.list);
		shadowOf(categorias).performItemClick(0);
		// Idling lets the fragment change caused by the tap run before the list is looked up
		// again.
		ShadowLooper.idleMainLooper();
		ListView productos = home.findViewById(android.R.id.list);
		// populateItems makes the list create its row views, so findViewById on the list can reach
		// a row's description.
		shadowOf(productos).populateItems();
		ShadowLooper.idleMainLooper();
		ExpandableTextView descripcion = productos.findViewById(R.id.prodDescripcion);
		assertEquals(View.VISIBLE, descripcion.getVisibility());
		assertMarca(descripcion, 2, R.drawable.leermaspng);

		descripcion.performClick();
		// Integer.MAX_VALUE as the line limit is the expanded, unlimited state.
		assertMarca(descripcion, Integer.MAX_VALUE, R.drawable.leermenospng);
		descripcion.performClick();
		assertMarca(descripcion, 2, R.drawable.leermaspng);
	}
}
