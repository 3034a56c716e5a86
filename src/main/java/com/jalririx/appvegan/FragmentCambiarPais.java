/*
 * Lets the user pick one of six countries, each shown as a switch with a flag, and reports each
 * pick to the host activity. The current country is read once from the app's private preferences,
 * and its switch is shown checked and untappable. A tap on another switch clears all six through
 * setSwitchs, marks the tapped one the same way and calls cambiarPais with the stored country and
 * the new code. This fragment only reads the preference and writes nothing.
 */
package com.jalririx.appvegan;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

public class FragmentCambiarPais extends Fragment {

    private Switch switchCl;
    private Switch switchAr;
    private Switch switchEs;
    private Switch switchMx;
    private Switch switchFr;
    private Switch switchUy;
    /**
     * Flag size in pixels, applied as explicit bounds because setCompoundDrawables draws with the
     * bounds already set on each drawable.
     */
    private static final int flagW = 120;
    private static final int flagH = 120;

    /**
     * Country code read from preferences when the view is created; the tap handlers don't update
     * it, so every cambiarPais call from this view passes that same starting value.
     */
    String paisActual;
    /**
     * Code of the last tapped switch, one of ar, cl, es, fr, mx or uy.
     */
    String eleccionPais;
    FragmentListener listener;
    SharedPreferences prefs;

    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement FragmentListener or this cast throws
        // ClassCastException.
        listener = (FragmentListener) activity;
        super.onAttach(activity);
    }

    /**
     * Resets all six switches to unchecked and tappable, so a tap handler can then check exactly
     * one; without it the previous choice would stay checked.
     */
    private void setSwitchs() {
        switchCl.setChecked(false);
        switchCl.setClickable(true);
        switchAr.setChecked(false);
        switchAr.setClickable(true);
        switchEs.setChecked(false);
        switchEs.setClickable(true);
        switchFr.setChecked(false);
        switchFr.setClickable(true);
        switchMx.setChecked(false);
        switchMx.setClickable(true);
        switchUy.setChecked(false);
        switchUy.setClickable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Preferences file named after the package name and private to the app; the key paisActual
        // is read from it below.
        prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        View view = inflater.inflate(R.layout.cambiar_pais_fragment, container, false);
        switchAr = view.findViewById(R.id.switchAR);
        switchCl = view.findViewById(R.id.switchCL);
        switchEs = view.findViewById(R.id.switchES);
        switchFr = view.findViewById(R.id.switchFR);
        switchMx = view.findViewById(R.id.switchMX);
        switchUy = view.findViewById(R.id.switchUY);

        Drawable imgFlagAr = getResources().getDrawable(R.drawable.ic_flag_ar);
        imgFlagAr.setBounds(0, 0, flagW, flagH);

        Drawable imgFlagCl = getResources().getDrawable(R.drawable.ic_flag_cl);
        imgFlagCl.setBounds(0, 0, flagW, flagH);

        Drawable imgFlagEs = getResources().getDrawable(R.drawable.ic_flag_es);
        imgFlagEs.setBounds(0, 0, flagW, flagH);

        Drawable imgFlagFr = getResources().getDrawable(R.drawable.ic_flag_fr);
        imgFlagFr.setBounds(0, 0, flagW, flagH);

        Drawable imgFlagUy = getResources().getDrawable(R.drawable.ic_flag_uy);
        imgFlagUy.setBounds(0, 0, flagW, flagH);

        Drawable imgFlagMx = getResources().getDrawable(R.drawable.ic_flag_mx);
        imgFlagMx.setBounds(0, 0, flagW, flagH);

        // Each flag sits to the left of its switch's text.
        switchAr.setCompoundDrawables(imgFlagAr, null, null, null);
        switchCl.setCompoundDrawables(imgFlagCl, null, null, null);
        switchEs.setCompoundDrawables(imgFlagEs, null, null, null);
        switchFr.setCompoundDrawables(imgFlagFr, null, null, null);
        switchMx.setCompoundDrawables(imgFlagMx, null, null, null);
        switchUy.setCompoundDrawables(imgFlagUy, null, null, null);

        // Null when no country has been saved yet.
        paisActual = prefs.getString("paisActual", null);

        switchAr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSwitchs();
                switchAr.setChecked(true);
                // Making the checked switch untappable stops a second tap on the current choice
                // from calling cambiarPais again.
                switchAr.setClickable(false);
                eleccionPais = "ar";
                listener.cambiarPais(paisActual, eleccionPais);
            }
        });

        switchCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSwitchs();
                switchCl.setChecked(true);
                switchCl.setClickable(false);
                eleccionPais = "cl";
                listener.cambiarPais(paisActual, eleccionPais);
            }
        });

        switchEs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSwitchs();
                switchEs.setChecked(true);
                switchEs.setClickable(false);
                eleccionPais = "es";
                listener.cambiarPais(paisActual, eleccionPais);
            }
        });

        switchFr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSwitchs();
                switchFr.setChecked(true);
                switchFr.setClickable(false);
                eleccionPais = "fr";
                listener.cambiarPais(paisActual, eleccionPais);
            }
        });


        switchMx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSwitchs();
                switchMx.setChecked(true);
                switchMx.setClickable(false);
                eleccionPais = "mx";
                listener.cambiarPais(paisActual, eleccionPais);
            }
        });

        switchUy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSwitchs();
                switchUy.setChecked(true);
                switchUy.setClickable(false);
                eleccionPais = "uy";
                listener.cambiarPais(paisActual, eleccionPais);
            }
        });

        // A missing preference falls back to ar and checks that switch, but the fallback is not
        // saved. A stored code outside the six leaves every switch unchecked and tappable, and
        // paisActual keeps that code.
        if (paisActual == null) {
            paisActual = "ar";
            switchAr.setChecked(true);
            switchAr.setClickable(false);
        } else {
            if (paisActual.equals("cl")) {
                switchCl.setChecked(true);
                switchCl.setClickable(false);
            } else if (paisActual.equals("ar")) {
                switchAr.setChecked(true);
                switchAr.setClickable(false);
            } else if (paisActual.equals("es")) {
                switchEs.setChecked(true);
                switchEs.setClickable(false);
            } else if (paisActual.equals("fr")) {
                switchFr.setChecked(true);
                switchFr.setClickable(false);
            } else if (paisActual.equals("mx")) {
                switchMx.setChecked(true);
                switchMx.setClickable(false);
            } else if (paisActual.equals("uy")) {
                switchUy.setChecked(true);
                switchUy.setClickable(false);
            }
        }

        return view;
    }

}
