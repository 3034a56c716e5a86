/*
 * Shows ingredients in a list, each row colored by whether the ingredient is suitable and labelled
 * with its code or its name. getView reuses a recycled row through its ViewHolder and picks green,
 * orange or red from the apto text. It tints the elip drawable with that color for the row
 * background and fills the two text views.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class MyAdapter3 extends BaseAdapter {
    private List<Ingrediente> ingredientes;
    Context context;
    /**
     * drawableId and colorFinal are fields, but they only carry values within a single getView
     * call.
     */
    private int drawableId;
    private int colorFinal;

    public MyAdapter3(List<Ingrediente> ingredientes, Context context) {
        this.ingredientes = ingredientes;
        this.context = context;

    }

    @Override
    public int getCount() {
        return this.ingredientes.size();
    }

    @Override
    public Object getItem(int i) {
        return ingredientes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {


        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ingredientes, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.txtIngrediente = view.findViewById(R.id.txtIngredientes);
            viewHolder.txtIngredienteNombre = view.findViewById(R.id.txtIngNombre);
            viewHolder.ingLinearLayout = view.findViewById(R.id.ingLinearLayout);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final Ingrediente ing = ingredientes.get(i);

        // Only the exact strings "Si" and "Dudoso" get green and orange; any other value,
        // including a different letter case, falls through to red.
        switch (ing.getApto()) {
            case "Si":
                colorFinal = 0xff26a65b;
                break;
            case "Dudoso":
                colorFinal = 0xfff89406;
                break;
            default:
                colorFinal = 0xffd64541;
                break;
        }

        drawableId = view.getResources().getIdentifier("elip", "drawable", "com.jalririx.appvegan");
        Drawable imagAux = context.getResources().getDrawable(drawableId);
        imagAux.setColorFilter(colorFinal, PorterDuff.Mode.SRC_ATOP );

        // The background is set only on API 16 and later; older devices keep the layout's own
        // background.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)  {
            viewHolder.ingLinearLayout.setBackgroundDrawable(imagAux);
        }


        // When ins is empty, the first line repeats the trimmed name; otherwise it shows ins
        // through the ingredientesPrefijo format string.
        if(ing.getIns().equals(""))
        {

            viewHolder.txtIngrediente.setText(ing.getNombre().trim());
        }
        else
        {
            String insPref = context.getString(R.string.ingredientesPrefijo, ing.getIns());
            viewHolder.txtIngrediente.setText(insPref);
        }
        viewHolder.txtIngredienteNombre.setText(ing.getNombre().trim());

        return view;
    }

    private static class ViewHolder{
        TextView txtIngrediente;
        TextView txtIngredienteNombre;
        LinearLayout ingLinearLayout;
    }
}
