/*
 * Shows the detail of the ingredient the host activity reports as current: name, code line,
 * description, function and suitability, with an icon in one case. It tells the host when it
 * arrives and leaves, calling estoyIngredientes in onAttach and salirIngredientes in onDestroy.
 */
package com.jalririx.appvegan;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FragmentIngredienteDetalle extends Fragment {


	private FragmentListener listener;


	public FragmentIngredienteDetalle() {
	}




	@Override
	public void onAttach(Activity activity) {
		listener= (FragmentListener)activity;
		listener.estoyIngredientes();
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		listener.salirIngredientes();
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ingredientedetalle,container,false);
		// The ingredient is read from the host; listener was set earlier, in onAttach.
		Ingrediente ingredienteActual =listener.getIngredienteActual();
		TextView descripcion = view.findViewById(R.id.ingDescripcion);
		TextView funcion=view.findViewById(R.id.ingFuncion);
		TextView apto=view.findViewById(R.id.ingApto);
		TextView nombre=view.findViewById(R.id.ingNombre);
		TextView inns=view.findViewById(R.id.ingIns);

		nombre.setText(ingredienteActual.getNombre());
		// An empty ins code shows the name again in place of the prefixed code string.
		if (ingredienteActual.getIns().equals("")) {
			inns.setText(ingredienteActual.getNombre());
		} else {
			inns.setText(getString(R.string.ingredientesPrefijo, ingredienteActual.getIns()));
		}
		descripcion.setText(ingredienteActual.getDescripcion());
		funcion.setText(ingredienteActual.getFuncion().trim());
		switch(ingredienteActual.getApto()){
			case "Si":
				apto.setText(getString(R.string.ingredientesApto));
				// setCompoundDrawables draws with the drawable's own bounds, so they are set to 50
				// by 50 pixels first; otherwise the icon has zero size.
				Drawable dw=getResources().getDrawable(R.drawable.noico);
				if (dw!= null) {
					dw.setBounds(0, 0, 50, 50);
				}
				apto.setCompoundDrawables(dw,null,null,null);
				apto.setCompoundDrawablePadding(10);
				break;
			// Java chooses a case by value, not by position, so any text other than "Si" or
			// "Dudoso" lands here.
			default:
				apto.setText(getString(R.string.ingredientesAptoNo));
				break;
			case "Dudoso":
				apto.setText(getString(R.string.ingredientesAptoDudoso));
				break;

		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			view.setBackgroundColor(Color.TRANSPARENT);
		}

		return view;
	}


}
