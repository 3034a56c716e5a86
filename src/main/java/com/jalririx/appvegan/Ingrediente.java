/*
 * Holds one row of the ingredientes table. ORMLite fills it through the empty constructor and the
 * annotated fields, and the screens read it through the getters. HomeActivity's filtered
 * ingredient lists come from IngredienteFactory, which matches on apto.
 */
package com.jalririx.appvegan;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An ingredient, stored by ORMLite. ins is "" when it has no INS code; apto is "Si", "No" or
 * "Dudoso".
 */
@DatabaseTable(tableName = "ingredientes")
public class Ingrediente {

	/**
	 * Primary key taken from the data itself, not generated by the database.
	 */
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String nombre;
	@DatabaseField
	private String ins;
	@DatabaseField
	private String funcion;
	@DatabaseField
	private String descripcion;
	@DatabaseField
	private String apto;

	public Ingrediente() {
	}

	public Ingrediente(int id, String nombre, String ins, String funcion, String descripcion, String apto) {
		this.id = id;
		this.nombre = nombre;
		this.ins = ins;
		this.funcion = funcion;
		this.descripcion = descripcion;
		this.apto = apto;
	}

	public String getNombre() {
		return nombre;
	}

	public String getIns() {
		return ins;
	}

	public String getFuncion() {
		return funcion;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public String getApto() {
		return apto;
	}
}
