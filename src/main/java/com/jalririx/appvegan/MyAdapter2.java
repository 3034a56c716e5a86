/*
 * Shows a list of Producto items with name, brand, description, image, favourite toggle and report
 * button, and turns a row red when its product is marked not suitable. The constructor picks the
 * image base URLs from string resources, chosen by a country code stored in the app's
 * SharedPreferences. getView rebinds a recycled row and sends clicks to the hosting context
 * through FragmentListener. It saves favourite and new-flag changes through ProductoFactory and
 * loads the image with Glide. The holder, producto and text fields are overwritten on every bind
 * and hold only the values of the last row drawn.
 */
package com.jalririx.appvegan;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.util.List;

public class MyAdapter2 extends BaseAdapter {
    private FragmentListener listener;
    private List<Producto> productos;
    private LayoutInflater inflater;
    Producto producto;
    private Context context;
    private String imagen;
    private String marca;
    private String nombre;
    private String nombreFinal;
    private String marcaFinal;
    private String paisActual;
    private String urlImagenesResize;
    private String urlImagenes;
    private ViewHolder holder;
    private String urlReportar;

    public MyAdapter2(List<Producto> productos, Context context) {
        this.productos = productos;
        // The context must implement FragmentListener; any other context makes this cast throw
        // ClassCastException.
        this.listener = (FragmentListener) context;
        this.context = context;

        inflater = LayoutInflater.from(context);
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        paisActual = prefs.getString("paisActual", null);

        if (paisActual == null) {
            urlImagenes = context.getString(R.string.urlImagenesProductosFullSize);
            urlImagenesResize = context.getString(R.string.urlImagenesProductos);
        } else {
            // With a stored country code, the code is added to the resource name as a suffix, so a
            // code P looks up urlImagenesProductosFullSizeP. The full-size URL is used when an
            // image is opened, and the resized one is used in the list.
            int urlImagenesFullSizeRes = context.getResources().getIdentifier("urlImagenesProductosFullSize" + paisActual, "string", context.getPackageName());
            urlImagenes = context.getString(urlImagenesFullSizeRes);

            int urlImagenesResizeRes = context.getResources().getIdentifier("urlImagenesProductos" + paisActual, "string", context.getPackageName());
            urlImagenesResize = context.getString(urlImagenesResizeRes);
        }
    }

    @Override
    public int getCount() {
        return productos.size();
    }

    @Override
    public Object getItem(int i) {
        return productos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.productos_test, viewGroup, false);
            holder = new ViewHolder();
            holder.prodNombre = view.findViewById(R.id.prodNombre);
            holder.prodMarca = view.findViewById(R.id.prodMarca);
            holder.prodDescripcion = view.findViewById(R.id.prodDescripcion);
            holder.txtProdNoApto = view.findViewById(R.id.txtProdNoApto);
            holder.prodImagen = view.findViewById(R.id.prodImagen);
            holder.botFav = view.findViewById(R.id.toggleButton);
            holder.prodLayout = view.findViewById(R.id.prodLayout);
            holder.prodReportar = view.findViewById(R.id.imgProdReportar);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Listeners are set on every bind because a recycled row may now show another position.
        // Each listener captures position and reads productos at click time.
        holder.botFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model's flag is changed first, then saved, then the host is told to refresh
                // its favourites.
                productos.get(position).setFavorito();
                ProductoFactory.getInstance(context).setFavorito(productos.get(position));
                listener.updateFavoritos();
            }
        });

        holder.prodReportar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the product id and the radio button to preselect in the report dialog.
                listener.mostrarDialogReportar(productos.get(position).getId(), R.id.radioReportar1);
            }
        });

        producto = productos.get(position);

        // The favourite state is stored as an int, and 1 means checked.
        holder.botFav.setChecked(producto.getFavorito() == 1);

        // Both branches set every color and visibility, because a recycled row may still show the
        // other state.
        if(producto.getApto() == 0)
        {
            holder.prodNombre.setTextColor(Color.WHITE);
            holder.prodMarca.setTextColor(Color.WHITE);
            holder.prodDescripcion.setTextColor(Color.WHITE);
            holder.prodLayout.setBackgroundColor(0xffd64541);
            holder.botFav.setVisibility(View.GONE);
            holder.prodReportar.setVisibility(View.GONE);
            holder.txtProdNoApto.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.txtProdNoApto.setVisibility(View.GONE);
            holder.botFav.setVisibility(View.VISIBLE);
            holder.prodReportar.setVisibility(View.VISIBLE);
            holder.prodNombre.setTextColor(Color.BLACK);
            holder.prodMarca.setTextColor(Color.BLACK);
            holder.prodDescripcion.setTextColor(Color.BLACK);
            holder.prodLayout.setBackgroundColor(Color.WHITE);
        }

        imagen = producto.getImagen();

        Drawable placeholder = view.getResources().getDrawable(R.drawable.ic_add_image_final);
        // A signature built from the current time gives the image a new cache key, so Glide loads
        // it afresh instead of reusing a cached copy; the plain options reuse the disk cache.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder).signature(new ObjectKey(String.valueOf(System.currentTimeMillis())));
        RequestOptions optionsWithoutSignature = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder);

        if (producto.isNuevo()) {
            GlideApp.with(view.getContext())
                    .load(urlImagenesResize + imagen)
                    .apply(options)
                    .into(holder.prodImagen);
            // The new flag is cleared after the first load, so later binds of the same product use
            // the cached image.
            ProductoFactory.getInstance(this.context).setNuevo(producto.getId(), false);
        } else {
            GlideApp.with(view.getContext())
                    .load(urlImagenesResize + imagen)
                    .apply(optionsWithoutSignature)
                    .into(holder.prodImagen);
        }

        holder.prodImagen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the resized URL, the full-size URL and the id, all built from the item at
                // click time.
                listener.verImagen(urlImagenesResize + productos.get(position).getImagen(), urlImagenes + productos.get(position).getImagen(), productos.get(position).getId());
            }
        });

        nombre = producto.getNombre();
        marca = producto.getMarca();
        Log.e("Test", marca);
        // An empty brand is used as it is, because substring(0, 1) needs at least one character.
        if(!marca.equals("")) {
            holder.prodMarca.setVisibility(View.VISIBLE);
            marcaFinal = marca.substring(0, 1).toUpperCase() + marca.substring(1);
        } else {
            marcaFinal = marca;
        }

        if(!nombre.equals("")) {
            holder.prodNombre.setVisibility(View.VISIBLE);
            nombreFinal = nombre.substring(0, 1).toUpperCase() + nombre.substring(1);
            holder.prodNombre.setText(nombreFinal);
            holder.prodMarca.setText(marcaFinal);
        } else {
            // With no name, the brand takes the name line and the brand line is hidden, so name ""
            // and brand "acme" show "Acme" alone.
            holder.prodNombre.setVisibility(View.VISIBLE);
            holder.prodNombre.setText(marcaFinal);
            holder.prodMarca.setVisibility(View.GONE);
        }

        String descripcionFinal;
        String descripcion = producto.getDescripcion();

        if(!descripcion.equals("")) {
            holder.prodDescripcion.setVisibility(View.VISIBLE);
            descripcionFinal = descripcion.substring(0, 1).toUpperCase() + descripcion.substring(1);
            // Replaces the four literal characters backslash, r, backslash, n with a real line
            // break.
            descripcionFinal = descripcionFinal.replace("\\r\\n", "\n");
            holder.prodDescripcion.setText(descripcionFinal);
        } else {
            holder.prodDescripcion.setVisibility(View.GONE);
        }

        return view;
    }

    private static class ViewHolder {
        TextView prodNombre;
        TextView prodMarca;
        ExpandableTextView prodDescripcion;
        TextView txtProdNoApto;
        ToggleButton botFav;
        ImageView prodImagen;
        LinearLayout prodLayout;
        TextView prodReportar;
    }
}
