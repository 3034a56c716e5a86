/*
 * Runs one background sync of ingredients, categories and products from a server into local
 * storage and tells the host activity when it ends. The fragment has no view and is retained, so
 * the task started in onCreate outlives activity recreation. onAttach and onDetach swap the
 * listener, so onPostExecute reports to the attached activity, or to none. The task posts an
 * account, the country and the last update time. It then saves ingredients, categories and
 * products and deletes removed products, storing a new update time only on success.
 */
package com.jalririx.appvegan;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentUpdateBdHolder extends Fragment {

    private FragmentListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener= (FragmentListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment is not recreated with its activity, so onCreate runs once and the
        // task starts once.
        this.setRetainInstance(true);
        new UpdateBdNuevos().execute(getActivity().getApplicationContext());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a task that finishes while no activity is attached calls nothing on a
        // destroyed one.
        listener= null;
    }

    private class UpdateBdNuevos extends AsyncTask<Context, Void, Boolean> {

        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask makes fields written in the
         * background visible on the main thread afterward.
         */
        SharedPreferences prefs;

        @Override
        protected Boolean doInBackground(Context... contexts) {
            // Works through the application context handed in, as the fragment may be detached
            // while this runs.
            Context ctx= contexts[0];
            prefs= ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
            String URL= ctx.getString(R.string.urlUpdateBd);
            HashMap<String, String> params= new HashMap<>();
            params.put("name", "USER_PLACEHOLDER");
            params.put("password","PASSWORD_PLACEHOLDER");
            // Falls back to "ar" when no country has been saved.
            String pais= prefs.getString("paisActual", "ar");
            params.put("pais", pais);
            // Seconds since the epoch; with no saved updateTime the current time is sent.
            params.put("timestamp", String.valueOf(prefs.getLong("updateTime", System.currentTimeMillis()/1000)));
            JSONParser jsonParser= new JSONParser();
            // POST, so the account travels in the body and not in the URL.
            JSONObject obj= jsonParser.makeHttpRequest(URL, "POST", params);


            // A null response ends the task here, and onPostExecute keeps the old update time.
            if (obj == null){
                return false;
            }

            JSONArray productosFinal;
            JSONArray ingredientesArray;
            JSONArray categoriasArray;
            JSONArray productosBorrados;
            Integer ingCount;
            try {
                JSONObject data= obj.getJSONObject("data");
                productosFinal= data.getJSONArray("productosfinal");
                ingredientesArray= data.getJSONArray("ingredientes");
                categoriasArray= data.getJSONArray("categoriasArray");
                productosBorrados= data.getJSONArray("productosBorrados");
                JSONArray fila;

                // Each row is a JSON array read by position: an int id at index 0, then five
                // strings.
                ingCount= ingredientesArray.length();

                if (ingCount>0){

                    for (int i=0; i<ingCount;i++){
                        fila= ingredientesArray.getJSONArray(i);
                        Ingrediente ingrediente= new Ingrediente( fila.getInt(0),fila.getString(1),fila.getString(2),fila.getString(3),fila.getString(4), fila.getString(5));
                        IngredienteFactory.getInstance(ctx).guardarIngredienteSinRepetir(ingrediente);
                    }
                }

                Integer catCount= categoriasArray.length();
                int[] colors= ctx.getResources().getIntArray(R.array.colorsCategorias);
                int color;
                Categoria cat;
                Categoria catActual;
                if (catCount>0){

                    for (int i=0; i<catCount;i++){
                        fila= categoriasArray.getJSONArray(i);
                        color= colors[i%colors.length];
                        Integer categoriaColor;
                        // An existing category keeps its color; a new one (no row with its name) gets the next color in the palette
                        List<Categoria> encontradas= CategoriaFactory.getInstance(ctx).obtenerCatporNombre(fila.getString(1));
                        // Only the first category with that name is used.
                        catActual= encontradas.isEmpty() ? null : encontradas.get(0);
                        if (catActual!=null) {
                            categoriaColor= catActual.getColor();
                        }
                        else{
                            // The color index is the stored category count modulo the palette
                            // size: 7 stored and 5 colors give colors[2].
                            categoriaColor= colors[(int) (CategoriaFactory.getInstance(ctx).Contar()%(colors.length))];
                        }

                        cat= new Categoria(fila.getInt(0),fila.getString(1), categoriaColor,fila.getString(3),fila.getString(2),fila.getInt(4));
                        CategoriaFactory.getInstance(ctx).guardarCategoria(cat);
                    }
                }

                Integer prodCount= productosFinal.length();
                Producto prod;

                if (prodCount>0){

                    for (int i=0; i<prodCount;i++){
                        fila= productosFinal.getJSONArray(i);
                        prod= new Producto(fila.getInt(0), fila.getString(1), fila.getString(2), fila.getString(4), fila.getString(3), fila.getInt(5), fila.getString(6), 0, true);
                        ProductoFactory.getInstance(ctx).guardarProducto(prod);
                    }
                }

                Integer prodBorCount= productosBorrados.length();

                if (prodBorCount>0){
                    for (int i=0; i<prodBorCount;i++){
                        // Deleted products arrive as plain ids.
                        ProductoFactory.getInstance(ctx).borrarProducto(productosBorrados.getInt(i));
                    }
                }
                // true only after all four arrays are processed; a JSONException partway leaves
                // earlier saves in place and returns false.
                return true;

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean actualizado){
            super.onPostExecute(actualizado);
            // The time is stored only when the changes came, so the next request asks only for
            // changes after this moment.
            if (actualizado) {
                prefs.edit().putLong("updateTime", System.currentTimeMillis()/1000).apply();
            }

            // Both host calls run whether or not the update succeeded, hayNuevos first; with no
            // attached activity neither runs.
            if (listener!=null) {
                listener.hayNuevos();
                listener.updateTaskFinished();
            }
        }
    }

}
