/*
 * Downloads the catalogue for one country with a POST request and rebuilds the local category,
 * product and ingredient tables from it in the background. The country arrives as the "pais"
 * extra, and "ar" is used when the extra is missing. The task saves the country as paisActual and
 * sends the request. Only a non-null response empties the three tables and refills them through
 * crearTablas. Success sets firstrun to false, version11 to true and updateTime, then opens
 * HomeActivity; failure opens CheckUpdatesActivty. Favourites are not restored: every product is
 * recreated with the fixed values 0 and false.
 */
package com.jalririx.appvegan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BdUpdateActivty extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        String pais = getIntent().getStringExtra("pais");
        String urlBd = getString(R.string.urlUpdateBd);
        String urlImagenes;

        if (pais == null) {
            urlImagenes = getString(R.string.urlImagenesProductos);

        } else {
            // The resource name is built from the country code, so "cl" looks up
            // urlImagenesProductoscl. getIdentifier returns 0 for a name that does not exist, and
            // getString(0) then throws Resources.NotFoundException.
            urlImagenes = getString(this.getResources().getIdentifier("urlImagenesProductos" + pais, "string", getPackageName()));
        }

        setTitle("");

        // The argument order (country, database URL, image URL) matches the indexes that
        // doInBackground reads.
        new BdUpdateTask(this).execute(pais, urlBd, urlImagenes);

    }

    private static class BdUpdateTask extends AsyncTask<String, Void, Boolean> {

        private JSONParser jsonParser = new JSONParser();
        private WeakReference<BdUpdateActivty> weakReference;
        private SharedPreferences prefs;

        private BdUpdateTask(BdUpdateActivty context) {
            weakReference = new WeakReference<>(context);
        }

        @Override
        protected Boolean doInBackground(String... strings) {

            BdUpdateActivty activty = weakReference.get();

            if(activty != null) {

                String paisString = strings[0];
                String urlBd = strings[1];

                JSONObject json;
                HashMap<String, String> params;
                params = new HashMap<>();

                params.put("name", "xx");
                params.put("password", "xx");
                // A missing country falls back to "ar", both in the request and in the stored
                // paisActual.
                if (paisString == null) {
                    paisString = "ar";
                    params.put("pais", "ar");
                } else {
                    params.put("pais", paisString);
                }

                prefs = activty.getSharedPreferences(activty.getPackageName(), MODE_PRIVATE);
                // The country is stored before the request, so paisActual changes even when the
                // download fails.
                prefs.edit().putString("paisActual", paisString).apply();

                // POST, so the account travels in the body and not in the URL.
                json = jsonParser.makeHttpRequest(urlBd, "POST", params);

                // Returning here, before any wipe, keeps the existing tables intact when the
                // request fails.
                if (json == null) {
                    return false;
                }

                // The tables are dropped only after a response has arrived. A JSON error inside
                // crearTablas still leaves them empty or partly filled.
                CategoriaFactory.getInstance(activty).borrarCats();
                ProductoFactory.getInstance(activty).borrarProds();
                IngredienteFactory.getInstance(activty).borrarIng();
                return crearTablas(json);

            } else {

                return false;
            }

        }

        @Override
        protected void onPostExecute(Boolean Result) {

            BdUpdateActivty activty = weakReference.get();

            if(activty != null) {
                if (Result) {
                    // firstrun set to false stops CheckUpdatesActivty from showing its country
                    // dialog again. version11 set to true makes it skip BdFixVersion11.
                    prefs.edit().putBoolean("firstrun", false).apply();
                    prefs.edit().putBoolean("version11", true).apply();
                    prefs.edit().putLong("updateTime", System.currentTimeMillis() / 1000).apply();
                    Intent intent = new Intent(activty, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activty.startActivity(intent);
                    activty.finish();
                } else {
                    // On failure CheckUpdatesActivty checks connectivity again. On a first run
                    // that means the country dialog is shown again.
                    Intent intent = new Intent(activty, CheckUpdatesActivty.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activty.startActivity(intent);
                    activty.finish();
                }
            }
        }

        private boolean crearTablas(JSONObject jsonObject) {

            BdUpdateActivty activty = weakReference.get();

            if (activty != null) {
                try {
                    // The response must have the same shape as the bundled asset: "data" holding
                    // productosfinal, ingredientes and categoriasArray, each made of positional
                    // row arrays.
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray productos = data.getJSONArray("productosfinal");
                    JSONArray ingredientes = data.getJSONArray("ingredientes");
                    JSONArray categorias = data.getJSONArray("categoriasArray");
                    int numeroing = ingredientes.length();
                    Ingrediente I;

                    for (int i = 0; i < numeroing; i++) {
                        JSONArray ingrediente = ingredientes.getJSONArray(i);
                        I = new Ingrediente(ingrediente.getInt(0),
                                ingrediente.getString(1),
                                ingrediente.getString(2),
                                ingrediente.getString(3),
                                ingrediente.getString(4),
                                ingrediente.getString(5)
                        );
                        IngredienteFactory.getInstance(activty).guardarIngredienteSinRepetir(I);
                    }

                    int numerocat = categorias.length();
                    Categoria C;

                    int[] colorsCategorias = activty.getResources().getIntArray(R.array.colorsCategorias);

                    for (int i = 0; i < numerocat; i++) {
                        JSONArray categoria = categorias.getJSONArray(i);

                        // Colour index wraps modulo the array length. Category 9 with 4 colours
                        // gets colour 1.
                        int color = colorsCategorias[i % colorsCategorias.length];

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
                    return true;
                } catch (JSONException e) {
                    // Only a JSONException becomes false here. Other exceptions propagate out of
                    // doInBackground.
                    e.printStackTrace();
                    return false;
                }
            }
            return false;
        }
    }
}
