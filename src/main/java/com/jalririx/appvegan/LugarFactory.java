/*
 * Keeps stored Lugar rows and their distance from the user in step, through one ORMLite DAO
 * created on the first getInstance call. actualizarDistancias recomputes every row's distance from
 * a given Location and saves it through guardarLugar. obtenerLugares then reads all rows sorted by
 * that stored distance, nearest first. SQLExceptions are printed, not thrown.
 */
package com.jalririx.appvegan;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

public class LugarFactory {
    private Dao<Lugar, Integer> dao;
    private static LugarFactory instance;

    private LugarFactory(Context context) {
        OrmLiteSqliteOpenHelper openHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);

        try {
            dao = openHelper.getDao(Lugar.class);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created lazily once; only the first caller's context is used.
     */
    public static LugarFactory getInstance(Context context) {
        if (instance == null) {
            instance = new LugarFactory(context);
        }

        return instance;
    }

    public void actualizarDistancias(Location currentLocation)
    {
        QueryBuilder<Lugar, Integer> queryBuilder = dao.queryBuilder();
        CloseableIterator<Lugar> iterator;
        try {
            // A CloseableIterator streams the rows instead of loading the whole table, and it has
            // to be closed to release the database cursor.
            iterator = dao.iterator(queryBuilder.prepare());
            Lugar lugar;
            while (iterator.hasNext()) {
                lugar = iterator.next();
                float[] result = new float[1];
                // distanceBetween writes the distance in metres into result[0]; dividing by 1000
                // stores kilometres, so 2500 m becomes 2.5.
                Location.distanceBetween(lugar.getLat(), lugar.getLng(), currentLocation.getLatitude(), currentLocation.getLongitude(), result);
                Log.e("devtag", "se guardo distancia" + result[0]);
                lugar.setDistancia((result[0]/1000));
                guardarLugar(lugar);
            }
            iterator.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void guardarLugar(Lugar lugar) {
        try {
            Log.e("devtag", "Se guardo 1 con distancia: " + lugar.getDistancia());
            // Each row is updated in place by its id, or inserted if it is missing.
            dao.createOrUpdate(lugar);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<Lugar> obtenerLugares()
    {
        List<Lugar> listaLugares = null;
        try{
            // Sorted ascending on the stored distancia column, so the order matches the current
            // location only after actualizarDistancias has run.
            listaLugares = dao.queryBuilder().orderBy("distancia", true).query();
        } catch(SQLException e)
        {
            e.printStackTrace();
        }
        return listaLugares;
    }




}
