/*
 * Binds a list of Lugar objects to list rows. Each row view is reused through a ViewHolder kept as
 * the view's tag, so the child-view lookups run only once per inflated row. getView fills in the
 * name, the description and the distance to one decimal, and hands the image string to GlideApp to
 * load.
 */
package com.jalririx.appvegan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class AdapterLugares extends BaseAdapter {
    private List<Lugar> lugares;
    private LayoutInflater inflater;
    private ViewHolder holder;
    private Context context;
    /**
     * lugar, imagen, nombre, distancia and descripcion are overwritten on every getView call. They
     * only carry values within that single call.
     */
    private Lugar lugar;

    private String imagen;
    private String nombre;
    private float distancia;
    private String descripcion;

    public AdapterLugares(List<Lugar> lugares, Context context) {
        this.lugares = lugares;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return lugares.size();
    }

    @Override
    public Object getItem(int position) {
        return lugares.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means the list has no recycled row to offer. attachToRoot is false
        // because the list itself adds the returned view to the parent.
        if(convertView == null) {

            convertView = inflater.inflate(R.layout.lugares_test, parent, false);

            holder = new ViewHolder();
            holder.lugarNombre = convertView.findViewById(R.id.lugarNombre);
            holder.lugarDescripcion = convertView.findViewById(R.id.lugarDescripcion);
            holder.lugarImagen = convertView.findViewById(R.id.lugarImagen);
            holder.lugarLayout = convertView.findViewById(R.id.lugarLayout);
            holder.lugarDistancia = convertView.findViewById(R.id.lugarDistancia);

            convertView.setTag(holder);
        } else {
            // For a recycled row, the holder stored by setTag when the row was first inflated
            // supplies the child views without another findViewById.
            holder = (ViewHolder) convertView.getTag();
        }

        lugar = lugares.get(position);

        imagen = lugar.getImagen();
        nombre = lugar.getNombre();
        distancia = lugar.getDistancia();
        descripcion = lugar.getDescripcion();

        // The image string is Glide's load model and the recycled ImageView is the target. The
        // image arrives asynchronously after getView has returned.
        GlideApp
                .with(convertView.getContext())
                .load(imagen)
                .into(holder.lugarImagen);

        holder.lugarNombre.setText(nombre);
        holder.lugarDescripcion.setText(descripcion);
        // "%.1f" rounds to one decimal with the default locale, so 3.46 shows as "3.5", or as
        // "3,5" where the locale uses a comma separator.
        holder.lugarDistancia.setText(String.format("%.1f", distancia));

        return convertView;
    }

    private static class ViewHolder {
        TextView lugarNombre;
        ExpandableTextView lugarDescripcion;
        ImageView lugarImagen;
        LinearLayout lugarLayout;
        TextView lugarDistancia;
    }
}
