/*
 * Holds one row of the lugares table, which ORMLite reads through the empty constructor and the
 * fields. The other constructor takes every field but id and distancia: id is assigned on insert,
 * and distancia starts at 0 until setDistancia changes it.
 */
package com.jalririx.appvegan;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A place, stored by ORMLite. distancia is in kilometres from the last known location, set by
 * LugarFactory.actualizarDistancias; imagen is a full image URL.
 */
@DatabaseTable(tableName = "lugares")
public class Lugar {

	/**
	 * generatedId means the database assigns the key on insert, so a new Lugar keeps 0 until it is
	 * created.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private double lat;
	@DatabaseField
	private double lng;
	/**
	 * Because distancia is a stored column, a list read later keeps the last distances that were
	 * set.
	 */
	@DatabaseField
	private float distancia;
	@DatabaseField
	private String nombre;
	@DatabaseField
	private String descripcion;
	@DatabaseField
	private String horario;
	@DatabaseField
	private String telefono;
	@DatabaseField
	private String imagen;

	public Lugar() {
	}

	public Lugar(double lat, double lng, String nombre, String descripcion, String horario, String telefono, String imagen) {
		this.lat = lat;
		this.lng = lng;
		this.nombre = nombre;
		this.descripcion = descripcion;
		this.horario = horario;
		this.telefono = telefono;
		this.imagen = imagen;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public float getDistancia() {
		return distancia;
	}

	public void setDistancia(float distancia) {
		this.distancia = distancia;
	}

	public String getNombre() {
		return nombre;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public String getHorario() {
		return horario;
	}

	public String getTelefono() {
		return telefono;
	}

	public String getImagen() {
		return imagen;
	}
}
