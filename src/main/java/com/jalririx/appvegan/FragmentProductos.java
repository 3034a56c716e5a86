/*
 * Shows the host's current category's products with a category header and an add footer,
 * optionally scrolled to a searched product. onCreateView inflates the header and footer and finds
 * their views but returns the default list layout. onActivityCreated fills the header from the
 * Categoria and wires the footer tap to the host's irAgregar. It then adds header and footer, sets
 * the adapter and selects a row. With a null product list none of this happens.
 */
package com.jalririx.appvegan;

import android.app.Activity;
import android.app.ListFragment;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class FragmentProductos extends ListFragment {
    private View headerView;
    private View footerView;
    private ImageView categoriaImg;
    private TextView categoriaNombre;
    private TextView categoriaTip;
    private TextView footerTxtAdd;
    private FragmentListener listener;

    @Override
    public void onAttach(Activity activity){
        listener= (FragmentListener) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent because they are attached to the list later as header and
        // footer.
        headerView= View.inflate(getActivity(),R.layout.productos_header, null);
        footerView= View.inflate(getActivity(), R.layout.productos_footer, null);

        categoriaNombre= headerView.findViewById(R.id.prodCategoria);
        categoriaTip= headerView.findViewById(R.id.catTip);
        categoriaImg= headerView.findViewById(R.id.prodImgCat);
        footerTxtAdd= footerView.findViewById(R.id.prodFooterTxt2);

        // The default ListFragment layout is returned so getListView works in onActivityCreated.
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        List<Producto> productos = listener.getProductos();
        Categoria categoria= listener.getCategoriaActual();

        if (productos != null) {

            Producto productoBusqueda;
            int indice=0;

            // When a product is passed under "Busqueda", the list scrolls to it, one row below its
            // index for the header. indexOf relies on Producto equality and gives -1 when there is
            // no match, so the header (row 0) is shown.
            if ((getArguments()!=null) && ((productoBusqueda = (Producto) getArguments().getSerializable("Busqueda"))!= null)){
                // A product at index 4 becomes row 5 once the header takes row 0.
                indice= productos.indexOf(productoBusqueda) + 1;
            }

            // The drawable is found by name, the category image name plus "_full", so "x" looks up
            // "x_full"; getIdentifier gives 0 when none exists, and the header image is then left
            // untouched.
            int imgID= this.getResources().getIdentifier(categoria.getImagen()+"_full", "drawable", getActivity().getPackageName());

            if(imgID != 0){
                Drawable v= this.getResources().getDrawable(imgID);
                if(v!=null){
                    v.setBounds(0,0,200,200);
                }
                categoriaImg.setImageDrawable(v);
            }

            MyAdapter2 adapter = new MyAdapter2(productos, getActivity());
            String nombre= categoria.getNombre();
            // Capitalizes only the first letter: "verduras" becomes "Verduras".
            String capNombre= nombre.substring(0,1).toUpperCase()+nombre.substring(1);
            categoriaNombre.setText(capNombre);
            // Only a non-empty tip makes the tip text and its icon visible; otherwise their
            // visibility stays as the layout sets it.
            if (!categoria.getTip().equals("")) {
                categoriaTip.setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.imgCatTip).setVisibility(View.VISIBLE);
                categoriaTip.setText(categoria.getTip());
            }

            headerView.setBackgroundColor(categoria.getColor());

            // setCompoundDrawables draws with the drawable's own bounds, so 60 by 60 is set before
            // passing it in.
            Drawable v= VectorDrawableCompat.create(getResources(), R.drawable.ic_add, null);
            v.setBounds(0,0,60,60);
            footerTxtAdd.setCompoundDrawables(null, v, null, null);
            footerTxtAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.irAgregar();
                }
            });

            getListView().setBackgroundColor(Color.parseColor("#DFDFDF"));
            // Header and footer are added before setListAdapter, which older ListView versions
            // require.
            getListView().addHeaderView(headerView);
            getListView().addFooterView(footerView);
            getListView().setDividerHeight(0);
            setListAdapter(adapter);
            // indice counts the header as row 0, so 0 leaves the header in view.
            getListView().setSelection(indice);
        }
    }
}
