/*
 * Robolectric tests of ProductoFactory queries over five products saved before each test through
 * the singleton kept in fabrica. They cover search by name, brand or category with each product
 * listed once, category lists sorted by apto, favourites limited to apto products, and the new
 * flag until it is cleared.
 */
package com.jalririx.appvegan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/**
 * The product queries the screens rest on: search, category list, favourites, new products.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductoFactoryTest extends ServidorBase {

	private ProductoFactory fabrica;

	@Before
	public void guardarProductos() {
		fabrica = ProductoFactory.getInstance(ctx);
		fabrica.guardarProducto(new Producto(1, "galletitas de agua", "la campiña", "1.png", "", 1, "galletitas", 1, false));
		fabrica.guardarProducto(new Producto(2, "obleas", "dulce hogar", "2.png", "", 0, "galletitas", 1, false));
		fabrica.guardarProducto(new Producto(3, "bebida de soja", "valle verde", "3.png", "", 2, "bebidas", 1, true));
		fabrica.guardarProducto(new Producto(4, "soja texturizada", "la campiña", "4.png", "", 1, "legumbres", 0, true));
		fabrica.guardarProducto(new Producto(5, "vainillas", "dulce hogar", "5.png", "", 2, "galletitas", 0, false));
	}

	@Test
	public void buscaPorNombreMarcaYCategoriaSinRepetir() {
		// Surrounding spaces and a capital letter still find 3 (by name) and 4.
		assertEquals(Arrays.asList(3, 4), ids(fabrica.buscarProd(" Soja ")));
		assertEquals(Arrays.asList(1, 4), ids(fabrica.buscarProd("campiña")));
		// 1 matches by name and by category and is listed once.
		assertEquals(Arrays.asList(1, 2, 5), ids(fabrica.buscarProd("galletitas")));
	}

	@Test
	public void productosDeUnaCategoriaOrdenadosPorApto() {
		// Order 5, 1, 2 follows the apto values 2, 1, 0 from highest to lowest.
		assertEquals(Arrays.asList(5, 1, 2), ids(fabrica.obtenerProdPorCategoria("galletitas")));
	}

	@Test
	public void favoritosSoloAptos() {
		// Product 2 is flagged too but has apto 0, so it is left out.
		assertEquals(Arrays.asList(1, 3), ids(fabrica.obtenerProdFavoritos()));
		Producto vainillas = fabrica.buscarProd("vainillas").get(0);
		// The flag is set on the object and then saved, so both calls are needed.
		vainillas.setFavorito();
		fabrica.setFavorito(vainillas);
		assertEquals(Arrays.asList(1, 3, 5), ids(fabrica.obtenerProdFavoritos()));
	}

	@Test
	public void nuevosHastaQueSeMuestran() {
		assertEquals(Arrays.asList(3, 4), ids(fabrica.obtenerNuevos()));
		// Clearing the flag for 3 removes it from the new list.
		fabrica.setNuevo(3, false);
		assertEquals(Collections.singletonList(4), ids(fabrica.obtenerNuevos()));
	}
}
