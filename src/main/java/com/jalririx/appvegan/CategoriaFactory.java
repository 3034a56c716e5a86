/*
 * A single shared instance that wraps an ORMLite DAO for Categoria and is created lazily from the
 * first Context passed in. Each method catches SQLException, prints it and falls back: 0 for the
 * count, null for queries, nothing for writes. borrarCats empties the table by dropping and
 * recreating it.
 */
package com.jalririx.appvegan;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

public class CategoriaFactory {

    /**
     * Created on the first getInstance call; Contexts passed in later calls are ignored. The
     * creation is not synchronized.
     */
    private static CategoriaFactory instance;
    private Dao<Categoria, Integer> dao;

    private CategoriaFactory(Context cnx) {
        OrmLiteSqliteOpenHelper dbHelper = OpenHelperManager.getHelper(cnx, DatabaseHelper.class);
        try {
            // If getDao throws, dao stays null and every later method throws NullPointerException.
            this.dao = dbHelper.getDao(Categoria.class);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    public static CategoriaFactory getInstance(Context cnx) {
        if(instance == null) {
            instance = new CategoriaFactory(cnx);
        }
        return instance;
    }

    public long Contar() {
        try {
            return dao.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public List<Categoria> obtenerCatporNombre (String catNombre) {
        try {
            // Returns the rows whose "nombre" column equals the argument exactly.
            return dao.queryForEq("nombre", catNombre);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void guardarCategoria(Categoria c) {
        try {
            // Inserts the row, or updates the existing row with the same id, so saving the same id
            // twice keeps a single row.
            dao.createOrUpdate(c);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<Categoria> obtenerCategorias() {
        try {
            // Sorted ascending by the "orden" column.
            return dao.queryBuilder().orderBy("orden", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void borrarCats() {
        try {
            // Passing true suppresses errors from the drop, so a missing table does not stop the
            // recreate. The recreate is needed so that later saves have a table to write to.
            TableUtils.dropTable(dao.getConnectionSource(), Categoria.class, true);
            TableUtils.createTableIfNotExists(dao.getConnectionSource(), Categoria.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
