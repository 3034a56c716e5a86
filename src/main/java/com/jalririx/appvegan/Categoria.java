package com.jalririx.appvegan;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A product category, stored by ORMLite. The colour comes from R.array.colorsCategorias, not from
 * the server; imagen names a drawable (getIdentifier gives 0 when there is none).
 */
@DatabaseTable(tableName = "categorias")
public class Categoria {

	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String nombre;
	@DatabaseField
	private int color;
	@DatabaseField
	private String imagen;
	@DatabaseField
	private String tip;
	// Position in the category list, ascending.
	@DatabaseField
	private int orden;

	public Categoria() {
	}

	public Categoria(int id, String nombre, int color, String imagen, String tip, int orden) {
		this.id = id;
		this.nombre = nombre;
		this.color = color;
		this.imagen = imagen;
		this.tip = tip;
		this.orden = orden;
	}

	public String getNombre() {
		return nombre;
	}

	public int getColor() {
		return color;
	}

	public String getImagen() {
		return imagen;
	}

	public String getTip() {
		return tip;
	}
}
