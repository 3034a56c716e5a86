/*
 * Feeds product search suggestions into a list. When the filter runs, runQueryOnBackgroundThread
 * wraps a ProductoFactory.buscarProd search in a SuggestionsCursor, which exposes each Producto as
 * a row with the columns _id, result, test and marca. bindView reads those columns by name, sets
 * the name and brand texts, and loads the image with Glide from a country-specific base URL chosen
 * in the constructor.
 */
package com.jalririx.appvegan;

import android.content.Context;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class TestAdapter extends SimpleCursorAdapter {
    /**
     * The column order fixes the indices that getLong and getString switch on: 0 is the row
     * position, 1 the name, 2 the image file and 3 the brand.
     */
    private static final String[] mFields = { "_id","result", "test","marca" };
    private static final String[] mVisible = { "result", "test","marca" };
    private static final int[] mViewIds = { R.id.txtTest, R.id.imgTest,R.id.txtTestMarca };
    private Context context;
    private String urlImagenesResize;

    @Override
    public void bindView(View v, Context context, Cursor c) {
        // Sets the views itself instead of calling the default binding, and does nothing on an
        // empty cursor.
        if(c.getCount()>0){
            ImageView imgView=v.findViewById(R.id.imgTest);
            TextView txt=v.findViewById(R.id.txtTest);
            TextView txtMarca=v.findViewById(R.id.txtTestMarca);
            // getColumnIndex resolves names through mFields, so "test" reads column 2, the image
            // file.
            String imagen=c.getString(c.getColumnIndex("test"));
            String urlImagen=urlImagenesResize+imagen;
            String nombre=c.getString(c.getColumnIndex("result"));
            String marca=c.getString(c.getColumnIndex("marca"));
            // Caches on disk and scales the image to 80 by 80 pixels.
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(80,80);
            GlideApp.with(context)
                    .load(urlImagen)
                    .apply(requestOptions)
                    .into(imgView);
            txt.setText(nombre);
            txtMarca.setText(marca);
        }
    }

    public TestAdapter(Context context) {
        // Starts with no cursor; rows arrive once filtering returns a SuggestionsCursor.
        super(context, R.layout.search_suggestion_item, null, mVisible,mViewIds, 0);
        this.context = context;
        // With no saved paisActual the default base URL is used. Otherwise the string resource
        // named urlImagenesProductos plus that value is looked up, e.g. a value XX selects
        // urlImagenesProductosXX.
        String paisActual = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE).getString("paisActual",null);
        if(paisActual == null){
            urlImagenesResize = context.getString(R.string.urlImagenesProductos);
        } else {
            urlImagenesResize = context.getString(context.getResources().getIdentifier("urlImagenesProductos" + paisActual, "string", context.getPackageName()));
        }

    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        return new SuggestionsCursor(constraint);
    }

    public  class SuggestionsCursor extends AbstractCursor {
        private List<Producto> resultados;
        public SuggestionsCursor(CharSequence constraint) {
            // An empty or null constraint skips the search and leaves resultados null, which
            // getCount reports as zero rows.
            if(!TextUtils.isEmpty(constraint)){
                resultados = ProductoFactory.getInstance(context).buscarProd(constraint.toString().toLowerCase());
            }
        }
        @Override
        public Bundle getExtras() {
            // Returns the Producto at the current position under the key "prod".
            Bundle extras = new Bundle();
            extras.putSerializable("prod", resultados.get(mPos));
            return extras;
        }
        @Override
        public int getCount() {
            // No results when the query was empty or the search failed
            return resultados == null ? 0 : resultados.size();
        }

        @Override
        public String[] getColumnNames() {
            return mFields;
        }

        @Override
        public long getLong(int column) {
            if (column == 0) {
                // The _id is the row's position in the results, not the product's database id.
                return mPos;
            }
            throw new UnsupportedOperationException("unimplemented");
        }

        @Override
        public String getString(int column) {
            if (column == 1) {
                String resultado = resultados.get(mPos).getNombre();

                // Capitalises the first letter only when the name has at least two characters,
                // e.g. "tofu" becomes "Tofu" while "a" stays as it is.
                if(resultado.length()>1)
                    resultado = resultado.substring(0,1).toUpperCase() + resultado.substring(1);

                return resultado;
            }
            else if (column == 2) {
                return resultados.get(mPos).getImagen();
            }
            else if(column==3){
                return resultados.get(mPos).getMarca();
            }
            throw new UnsupportedOperationException("unimplemented");
        }
        /**
         * Only getLong on column 0 and getString on columns 1 to 3 are supported; the other typed
         * reads throw.
         */
        @Override
        public short getShort(int column) {
            throw new UnsupportedOperationException("unimplemented");
        }
        @Override
        public int getInt(int column) {
            throw new UnsupportedOperationException("unimplemented");
        }
        @Override
        public float getFloat(int column) {
            throw new UnsupportedOperationException("unimplemented");
        }
        @Override
        public double getDouble(int column) {
            throw new UnsupportedOperationException("unimplemented");
        }

        @Override
        public boolean isNull(int column) {
            return false;
        }
    }
}
