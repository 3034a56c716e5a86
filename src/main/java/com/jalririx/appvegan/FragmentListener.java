/*
 * The host activity implements this contract; each fragment casts its activity to it in onAttach.
 * Fragments use it to navigate, read lists and current selections, and report when background work
 * finishes.
 */
package com.jalririx.appvegan;

import android.location.Location;
import android.net.Uri;

import java.util.List;

public interface FragmentListener {

	void irProductos();

	void irAgregar();

	void verProductos(Categoria cat, Producto producto);

	void verLugar(Lugar lugar);

	void verImagen(String url, String nombre, int tipo);
	void irFavoritos();

	void irIngredientes();
	void irProductosRefresh();

	void finishDialogPaisFragment();

	/**
	 * Returns the chosen country at index 0 and the current one at index 1, as the country-switch
	 * task reads them.
	 */
	String[] cambiarPaisObtenerVariables();
	void cambiarPais(String actualPais,String nuevoPais);

	void enviarProducto(Uri dir, String nombre, String marca, String ingredientes, String aclaraciones, String email);
	void updateLists();

	Location obtenerUbicacion();

	void updateTaskFinished();

	void hideKeyboard();

	void hayNuevos();

	void verIngrediente(Ingrediente ingrediente);

	/**
	 * Called from the ingredient fragments' onAttach, and paired with salirIngredientes in their
	 * onDestroy.
	 */
	void estoyIngredientes();

	void salirIngredientes();
	//Para buscar
	String getBusquedaActual();

	Categoria getCategoriaActual();

	List<Categoria> getCategorias();

	List<Producto> getProductos();

	List<Producto> getFavoritos();
	void updateFavoritos();

	List<Lugar> getLugares();

	Lugar getLugarActual();

	List<Ingrediente> getIngredientes();
	List<Ingrediente>getIngredientesAptos();
	List<Ingrediente>getIngredientesNoAptos();
	List<Ingrediente>getIngredientesDudosos();
	Ingrediente getIngredienteActual();

	void mostrarDialogReportar(int idProd, int tipo);


}
