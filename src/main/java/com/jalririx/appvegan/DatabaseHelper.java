/*
 * ORMLite open helper for the SQLite database "appvegandb" at version 1. onCreate creates the
 * tables for Producto, Categoria, Ingrediente and Lugar when the database is first created.
 * onUpgrade has an empty body, so raising the version leaves the existing schema as it is.
 * CategoriaFactory obtains its DAO through this helper.
 */
package com.jalririx.appvegan;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "appvegandb";
    /**
     * Raising this number makes the platform call onUpgrade, which does nothing, so existing
     * tables keep their old columns.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // All four creates share one try block, so an SQLException on one table skips the
            // tables after it.
            TableUtils.createTableIfNotExists(connectionSource, Producto.class);
            TableUtils.createTableIfNotExists(connectionSource, Categoria.class);
            TableUtils.createTableIfNotExists(connectionSource, Ingrediente.class);
            TableUtils.createTableIfNotExists(connectionSource, Lugar.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {

    }
}
