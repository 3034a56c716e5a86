/*
 * Gives the app one shared access point to the stored Ingrediente table through an ORMLite DAO
 * obtained from DatabaseHelper. getInstance builds the object once, and every method then works
 * through the same dao field. Reads return lists filtered on one column or matched by text, writes
 * insert or update single rows, and borrarIng empties the table by recreating it. Each method
 * catches SQLException, prints it and carries on, so the list queries return null on failure.
 */
package com.jalririx.appvegan;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

public class IngredienteFactory {
    private Dao<Ingrediente, Integer> dao;
    private static IngredienteFactory instance;

    /**
     * Private, so instances only come from getInstance; if getDao fails, the exception is only
     * printed and dao stays null.
     */
    private IngredienteFactory(Context context) {
        OrmLiteSqliteOpenHelper openHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);

        try {
            dao = openHelper.getDao(Ingrediente.class);

        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    public List<Ingrediente> obtenerIngredientes() {
        List<Ingrediente> listaIng = null;
        try {
            listaIng = dao.queryForAll();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        return listaIng;
    }

    public List<Ingrediente> obtenerIngPorId(int id) {
        List<Ingrediente> ing = null;

        try{
            // Returns a list even though it filters by id; the list is empty when no row has that
            // id.
            ing = dao.queryForEq("id", id);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }

        return ing;
    }

    public List<Ingrediente> obtenerIngredientePorNombre(String nombre)
    {
        List<Ingrediente> listaIngredientes = null;
        try{
            listaIngredientes = dao.queryForEq("nombre", nombre);
        } catch(SQLException e) {
            e.printStackTrace();
        }
        return listaIngredientes;
    }

    public List<Ingrediente> obtenerIngredientesApto(String apto)
    {
        List<Ingrediente> listaIngredientes = null;
        try{
            listaIngredientes = dao.queryForEq("apto", apto);
        } catch(SQLException e) {
            e.printStackTrace();
        }
        return listaIngredientes;
    }


    /**
     * The instance is created lazily on the first call, and the context passed on later calls is
     * ignored.
     */
    public static IngredienteFactory getInstance(Context context) {
        if (instance == null) {
            instance = new IngredienteFactory(context);
        }

        return instance;
    }

    public void guardarIngredienteSinRepetir(Ingrediente ingrediente) {
        try {
            // createOrUpdate updates the row with the same id if there is one and inserts it
            // otherwise, so saving the same ingredient twice keeps one row.
            dao.createOrUpdate(ingrediente);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void borrarIng() {
        try {
            // Dropping with ignoreErrors set to true and then recreating removes every row while
            // leaving the table ready for later inserts.
            TableUtils.dropTable(dao.getConnectionSource(), Ingrediente.class, true);
            TableUtils.createTableIfNotExists(dao.getConnectionSource(), Ingrediente.class);
        } catch(SQLException e)
        {
            e.printStackTrace();
        }
    }


    public List<Ingrediente> buscarIng(String busqueda)
    {
        // The term is lowercased and wrapped as %term%, so "E3" becomes the pattern "%e3%".
        busqueda =busqueda.toLowerCase();
        List<Ingrediente> ing = null;
        try{
            ing = dao.queryBuilder().where().like("nombre", "%"+busqueda+"%").query();
            // Results are appended in the order nombre, funcion, ins, so an ingredient that
            // matches in two of these columns appears twice in the list.
            ing.addAll(dao.queryBuilder().where().like("funcion", "%"+busqueda+"%").query());
            ing.addAll(dao.queryBuilder().where().like("ins", "%"+busqueda+"%").query());
            return ing;
        } catch(SQLException e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
