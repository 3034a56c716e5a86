/*
 * Decides where the app starts, based on connectivity and two shared-preference flags. Online on a
 * first run (firstrun unset or true), it shows a non-cancelable country dialog preselected from
 * the network country; a choice starts BdUpdateActivty with the "pais" extra. Once firstrun is
 * false, a version11 flag that is still false routes to BdFixVersion11; otherwise the app goes to
 * HomeActivity. Offline on a first run, a retry dialog calls checkInternet again; offline later
 * on, the routing is the same as online.
 */
package com.jalririx.appvegan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

public class CheckUpdatesActivty extends AppCompatActivity {

    /**
     * Filled from the telephony network country ISO only on a first run with a connection. It is
     * the fallback when the user has not chosen a country.
     */
    private String countryCode;
    /**
     * Set by setCountry; the continue button falls back to countryCode while it is still null.
     */
    private String countryElegido;
    private AlertDialog alertCountry;

    /**
     * Flag icons are given 120 by 120 pixel bounds.
     */
    private static final int flagW = 120;
    private static final int flagH = 120;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView is never called in this class, so the screen shows only the dialogs or
        // redirects right away.
        checkInternet();
        setTitle("");
    }

    /**
     * The signature matches what Android requires for an android:onClick handler. The view's tag
     * holds the country code, so a tag of "cl" starts the update for "cl" immediately.
     */
    public void setCountry(View view) {
        String paisTag = view.getTag().toString();
        countryElegido = paisTag != null ? paisTag : countryCode;
        updateBdCountry(countryElegido);
    }

    /**
     * alertCountry is assigned only in the first-run online branch. Calling this before that
     * dialog exists throws NullPointerException.
     */
    public void updateBdCountry(String countryCode) {
        Intent intent = new Intent(this, BdUpdateActivty.class);
        intent.putExtra("pais", countryCode);
        startActivity(intent);
        // Finishing keeps Back from returning to this screen; the country dialog goes with it.
        alertCountry.dismiss();
        finish();
    }

    public void checkInternet() {

        SharedPreferences prefs = this.getSharedPreferences(getPackageName(), MODE_PRIVATE);

        ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network counts as no connection.
        Boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        if (isConnected) {
            // A missing flag defaults to true, so a fresh install is treated as a first run.
            if(prefs.getBoolean("firstrun", true)) {

                TelephonyManager manager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);

                // Network ISO codes are lower-case two-letter codes, which matches the lower-case
                // cases in the switch below.
                if(manager.getNetworkCountryIso() != null) {
                    countryCode = manager.getNetworkCountryIso();
                }

                View inflater = View.inflate(CheckUpdatesActivty.this, R.layout.select_country, null);

                RadioButton radioButtonAr = inflater.findViewById(R.id.radioBtnAr);
                RadioButton radioButtonCl = inflater.findViewById(R.id.radioBtnCl);
                RadioButton radioButtonEs = inflater.findViewById(R.id.radioBtnEs);
                RadioButton radioButtonFr = inflater.findViewById(R.id.radioBtnFr);
                RadioButton radioButtonUy = inflater.findViewById(R.id.radioBtnUy);
                RadioButton radioButtonMx = inflater.findViewById(R.id.radioBtnMx);

                // setCompoundDrawables draws each drawable at its own bounds. Without setBounds
                // the flags would have zero size.
                Drawable flagAr = getResources().getDrawable(R.drawable.ic_flag_ar);
                flagAr.setBounds(0, 0, flagW, flagH);

                Drawable flagCl = getResources().getDrawable(R.drawable.ic_flag_cl);
                flagCl.setBounds(0, 0, flagW, flagH);

                Drawable flagEs = getResources().getDrawable(R.drawable.ic_flag_es);
                flagEs.setBounds(0, 0, flagW, flagH);

                Drawable flagFr = getResources().getDrawable(R.drawable.ic_flag_fr);
                flagFr.setBounds(0, 0, flagW, flagH);

                Drawable flagUy = getResources().getDrawable(R.drawable.ic_flag_uy);
                flagUy.setBounds(0, 0, flagW, flagH);

                Drawable flagMx = getResources().getDrawable(R.drawable.ic_flag_mx);
                flagMx.setBounds(0, 0, flagW, flagH);

                radioButtonAr.setCompoundDrawables(flagAr, null, null, null);
                radioButtonCl.setCompoundDrawables(flagCl, null, null, null);
                radioButtonEs.setCompoundDrawables(flagEs, null, null, null);
                radioButtonFr.setCompoundDrawables(flagFr, null, null, null);
                radioButtonUy.setCompoundDrawables(flagUy, null, null, null);
                radioButtonMx.setCompoundDrawables(flagMx, null, null, null);

                AlertDialog.Builder countryDialog = new AlertDialog.Builder(this);

                RadioGroup radioPais = inflater.findViewById(R.id.radioGroupPais);

                // Only ar, cl, es and fr preselect a button. Any other code, including uy and mx,
                // leaves no button checked.
                switch (countryCode) {
                    case "ar":
                        radioPais.check(R.id.radioBtnAr);
                        break;
                    case "cl":
                        radioPais.check(R.id.radioBtnCl);
                        break;
                    case "es":
                        radioPais.check(R.id.radioBtnEs);
                        break;
                    case "fr":
                        radioPais.check(R.id.radioBtnFr);
                        break;
                }

                // The dialog cannot be dismissed with Back or an outside tap, so the user has to
                // leave through its buttons.
                countryDialog.setCancelable(false);
                TextView dialogButton = inflater.findViewById(R.id.btnPaisContinuar);

                TextView btnPaisAgregarMiPais = inflater.findViewById(R.id.btnPaisAgregarMiPais);

                // Opens the survey URL in an external app; the country dialog stays open behind
                // it.
                btnPaisAgregarMiPais.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(getString(R.string.urlEncuestaPaises)));
                        startActivity(intent);
                    }
                });

                dialogButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Pressing continue without choosing uses the detected network country.
                        if(countryElegido == null) {
                            countryElegido = countryCode;
                        }
                        updateBdCountry(countryElegido);
                    }
                });

                countryDialog.setView(inflater);
                alertCountry = countryDialog.create();
                alertCountry.show();

            } else if(!prefs.getBoolean("version11", false))  {
                startActivity(new Intent(this, BdFixVersion11.class));
                finish();
            } else {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        } else {
            // A first run cannot continue without a download, so it offers a retry instead of
            // routing anywhere.
            if(prefs.getBoolean("firstrun", true)) {
                AlertDialog.Builder genericDissmissDialog = new AlertDialog.Builder(this);
                genericDissmissDialog.setTitle(R.string.errorNoInternetTitulo); //Titulo
                genericDissmissDialog.setMessage(R.string.errorNoInternetContenido); //Contenido del mensaje
                genericDissmissDialog.setCancelable(false);
                genericDissmissDialog.setPositiveButton(R.string.errorNoInternetBoton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The retry reruns the whole check. If the device is still offline, a new
                        // dialog and toast appear.
                        checkInternet();
                    }
                });
                AlertDialog alertGenericDissmissDialog = genericDissmissDialog.create();
                alertGenericDissmissDialog.show();

                Toast.makeText(this, R.string.errorNoInternetPopUp,
                        Toast.LENGTH_LONG).show();
            } else if(!prefs.getBoolean("version11", false))  {
                startActivity(new Intent(this, BdFixVersion11.class));
                finish();
            } else {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        }
    }
}
