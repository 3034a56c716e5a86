/*
 * Binds a list of Categoria objects to buttons in a list view. getView reuses a recycled row
 * through its ViewHolder and writes the category name with its first letter capitalised. It puts
 * an icon, looked up by resource name, on the button's left and tints an oval background with the
 * category's own color. The list is held by reference, so later changes to it show once the view
 * refreshes.
 */
package com.jalririx.appvegan;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.List;

public class MyAdapter extends BaseAdapter {
    private Context context;
    private List<Categoria> categorias;
    private LayoutInflater inflater;

    public MyAdapter(List<Categoria> categorias, Context context) {
        this.categorias = categorias;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return categorias.size();
    }

    @Override
    public Object getItem(int i) {
        return categorias.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids cannot tell categories apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder ;
        final Categoria categoria = categorias.get(i);

        // Only a fresh row is inflated and its button looked up; a recycled row carries its button
        // in the tag.
        if(view == null)
        {
            view = inflater.inflate(R.layout.categorias, viewGroup, false);
            viewHolder = new MyAdapter.ViewHolder();
            viewHolder.categoriaB = view.findViewById(R.id.botCategoria);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        String prevTexto =  categoria.getNombre();
        // Capitalises only the first character, so "legumbres" becomes "Legumbres".
        String nuevoTexto = prevTexto.substring(0, 1).toUpperCase() + prevTexto.substring(1);



        viewHolder.categoriaB.setText(nuevoTexto);

        Drawable img;

        // Both branches do the same work; API 21 and later use the getDrawable overload that takes
        // a theme.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            img = view.getResources().getDrawable(R.drawable.noico, null);
            // getImagen is used as a drawable resource name; getIdentifier returns 0 when no such
            // drawable exists, and then the noico drawable is kept.
            int imgIcon = view.getResources().getIdentifier(categoria.getImagen(), "drawable", context.getPackageName());

            if (imgIcon != 0){
                img = view.getResources().getDrawable(imgIcon, null);
            }

            if (img != null) {
                // setCompoundDrawables draws using the drawable's own bounds, so a 60 by 60 pixel
                // box is set first.
                img.setBounds(0, 0, 60, 60);
            }

            viewHolder.categoriaB.setCompoundDrawables(img, null, null, null);
        } else {
            img = view.getResources().getDrawable(R.drawable.noico);
            int imgIcon = view.getResources().getIdentifier(categoria.getImagen(), "drawable", context.getPackageName());

            if (imgIcon != 0){
                img = view.getResources().getDrawable(imgIcon);
            }

            if (img != null) {
                img.setBounds(0, 0, 60, 60);
            }

            viewHolder.categoriaB.setCompoundDrawables(img, null, null, null);
        }

        Integer drawableResource = view.getResources().getIdentifier("elip", "drawable", "com.jalririx.appvegan");
        Drawable imagAux = context.getResources().getDrawable(drawableResource);
        // SRC_ATOP paints the color only over the elip shape's own pixels, so the shape's outline
        // is kept.
        imagAux.setColorFilter(categoria.getColor(), PorterDuff.Mode.SRC_ATOP );
        viewHolder.categoriaB.setBackground(imagAux);

        return view;
    }

    private static class ViewHolder {
        Button categoriaB;
    }
}
