/*
 * Rebuilds the local category, product and ingredient tables from a JSON asset bundled with the
 * app, and keeps the user's favourite products. The asset is chosen by the country stored in
 * shared preferences. Only "ar" and "cl" map to an asset; any other country goes straight to
 * HomeActivity. The background task reads the asset, saves the current favourites, drops and
 * recreates the three tables, refills them in crearTablas, then marks the saved favourites again
 * by id. On success it stores version11 and updateTime and opens HomeActivity; on failure it opens
 * CheckUpdatesActivty.
 */
package com.jalririx.appvegan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BdFixVersion11 extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle("");

        String jsonfile;

        SharedPreferences prefs = this.getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // With no country stored yet, "ar" is assumed.
        String paisActual = prefs.getString("paisActual", "ar");

        if(paisActual.equals("ar")) {
            jsonfile = "bAr.json";
        } else if(paisActual.equals("cl")) {
            jsonfile = "bCl.json";
        } else {
            // "nada" is a sentinel meaning there is no bundled asset for this country, and it is
            // checked just below.
            jsonfile = "nada";
        }

        if(!jsonfile.equals("nada")) {
            new BdFixV11(this).execute(jsonfile);
        } else {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    private static class BdFixV11 extends AsyncTask<String, Void, Boolean> {

        /**
         * The task holds the activity only weakly. Every step fetches it and gives up when it has
         * been collected.
         */
        private WeakReference<BdFixVersion11> weakReference;
        /**
         * prefs is assigned in doInBackground and read in onPostExecute. A true result is only
         * possible when doInBackground got the activity, so prefs is never null on the success
         * path.
         */
        SharedPreferences prefs;
        /**
         * The favourites must be captured before borrarProds drops the product table. They cannot
         * be read back afterwards.
         */
        private List<Producto> favoritos;

        private BdFixV11(BdFixVersion11 context) {
            weakReference = new WeakReference<>(context);
        }

        @Override
        protected Boolean doInBackground(String... jsonfile) {

            BdFixVersion11 activty = weakReference.get();

            if(activty != null) {
                prefs = activty.getSharedPreferences(activty.getPackageName(), MODE_PRIVATE);

                try {
                    InputStream is = activty.getAssets().open(jsonfile[0]);
                    byte[] buffer = new byte[is.available()];
                    is.read(buffer);
                    is.close();

                    String json = new String(buffer, "UTF-8");
                    JSONObject productos = new JSONObject(json);

                    // This read has to come before the three wipes below. Moving it after them
                    // would lose every favourite.
                    favoritos = ProductoFactory.getInstance(activty).obtenerProdFavoritos();
                    CategoriaFactory.getInstance(activty).borrarCats();
                    ProductoFactory.getInstance(activty).borrarProds();
                    IngredienteFactory.getInstance(activty).borrarIng();
                    // The tables are already emptied when crearTablas runs, so a failure inside it
                    // leaves them empty or only partly filled. An exception while reading the
                    // asset, before the wipes, lands in the catch and leaves the tables untouched.
                    return crearTablas(productos);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean Result) {

            BdFixVersion11 activty = weakReference.get();

            if(activty != null) {
                if (Result) {
                    // Each flag is written with its own edit and apply, and neither call waits for
                    // the write to reach disk.
                    prefs.edit().putBoolean("version11", true).apply();
                    // Stored in seconds since the epoch, not milliseconds.
                    prefs.edit().putLong("updateTime", System.currentTimeMillis() / 1000).apply();
                    Intent intent = new Intent(activty, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activty.startActivity(intent);
                    activty.finish();
                } else {
                    Intent intent = new Intent(activty, CheckUpdatesActivty.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activty.startActivity(intent);
                    activty.finish();
                }
            }
        }

        private boolean crearTablas(JSONObject jsonObject) {

            BdFixVersion11 activty = weakReference.get();

            if (activty != null) {
                try {
                    // Expected shape: an object "data" holding three arrays. Each row in them is a
                    // positional array rather than an object.
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray productos = data.getJSONArray("productosfinal");
                    JSONArray ingredientes = data.getJSONArray("ingredientes");
                    JSONArray categorias = data.getJSONArray("categoriasArray");
                    int numeroing = ingredientes.length();
                    Ingrediente I;

                    for (int i = 0; i < numeroing; i++) {
                        JSONArray ingrediente = ingredientes.getJSONArray(i);
                        // Ingredient row: index 0 is an int id, indexes 1 to 5 are strings, and
                        // they are passed in order.
                        I = new Ingrediente(ingrediente.getInt(0),
                                ingrediente.getString(1),
                                ingrediente.getString(2),
                                ingrediente.getString(3),
                                ingrediente.getString(4),
                                ingrediente.getString(5)
                        );
                        IngredienteFactory.getInstance(activty).guardarIngredienteSinRepetir (I);
                    }

                    int numerocat = categorias.length();
                    Categoria C;

                    int[] colorsCategorias = activty.getResources().getIntArray(R.array.colorsCategorias);

                    for (int i = 0; i < numerocat; i++) {
                        JSONArray categoria = categorias.getJSONArray(i);

                        // Colours cycle through the resource array. With 5 colours, category index
                        // 7 gets colour 7 % 5 = 2.
                        int color = colorsCategorias[i % colorsCategorias.length];

                        // Row indexes 3 and 2 are passed in that order, so the constructor's
                        // fourth argument takes index 3 and its fifth takes index 2. Index 4 must
                        // be an int.
                        C = new Categoria(
                                categoria.getInt(0),
                                categoria.getString(1),
                                color,
                                categoria.getString(3),
                                categoria.getString(2),
                                categoria.getInt(4)
                        );
                        CategoriaFactory.getInstance(activty).guardarCategoria(C);
                    }

                    int numeroprods = productos.length();
                    Producto P;

                    for (int i = 0; i < numeroprods; i++) {
                        JSONArray producto = productos.getJSONArray(i);
                        // Indexes 4 and 3 are passed swapped, like the categories. Every new
                        // product starts with the fixed values 0 and false, which is why the
                        // favourites are restored afterwards.
                        P = new Producto(
                                producto.getInt(0),
                                producto.getString(1),
                                producto.getString(2),
                                producto.getString(4),
                                producto.getString(3),
                                producto.getInt(5),
                                producto.getString(6),
                                0,
                                false
                        );
                        ProductoFactory.getInstance(activty).crearProducto(P);
                    }

                    if (favoritos.size() > 0) {
                        for(int i = 0; i < favoritos.size(); i++) {
                            // Each saved favourite is marked again by its id in the freshly
                            // created product rows.
                            ProductoFactory.getInstance(activty).setFavoritoById(favoritos.get(i).getId());
                        }
                    }
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return false;
        }
    }
}
