package com.jalririx.appvegan;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A product of the current country, stored by ORMLite. Serializable because it travels in a Bundle
 * ("prod", "Busqueda"); two products are equal when their ids are, which indexOf and contains rely on.
 */
@DatabaseTable(tableName = "productos")
public class Producto implements Serializable {

	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String nombre;
	@DatabaseField
	private String marca;
	@DatabaseField
	private String imagen;
	@DatabaseField
	private String descripcion;
	// 0 not vegan, 1 and 2 vegan.
	@DatabaseField
	private int apto;
	// The category's name, as obtenerProdPorCategoria and buscarProd match it.
	@DatabaseField
	private String categoria;
	// 1 marks a favourite, 0 not.
	@DatabaseField
	private int favorito;
	// True for products that came in an incremental update and have not been shown yet.
	@DatabaseField
	private boolean nuevo;

	public Producto() {
	}

	public Producto(int id, String nombre, String marca, String imagen, String descripcion, int apto, String categoria, int favorito, boolean nuevo) {
		this.id = id;
		this.nombre = nombre;
		this.marca = marca;
		this.imagen = imagen;
		this.descripcion = descripcion;
		this.apto = apto;
		this.categoria = categoria;
		this.favorito = favorito;
		this.nuevo = nuevo;
	}

	public int getId() {
		return id;
	}

	public String getNombre() {
		return nombre;
	}

	public String getMarca() {
		return marca;
	}

	public String getImagen() {
		return imagen;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public int getApto() {
		return apto;
	}

	public String getCategoria() {
		return categoria;
	}

	public int getFavorito() {
		return favorito;
	}

	/**
	 * Toggles the favourite flag between 0 and 1; ProductoFactory.setFavorito stores it.
	 */
	public void setFavorito() {
		favorito = favorito == 1 ? 0 : 1;
	}

	public boolean isNuevo() {
		return nuevo;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Producto && ((Producto) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
