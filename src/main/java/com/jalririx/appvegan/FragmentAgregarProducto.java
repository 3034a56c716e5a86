/*
 * Collects a product submission, made of a picked image plus name, brand, ingredients, notes and
 * email, and hands it to the host activity through FragmentListener. The image comes from a system
 * chooser, which needs read storage permission first; its URI is kept in filePath and previewed in
 * imageView. The send button checks connectivity, then the image, then the name, then the email,
 * and shows the first failure in a dialog that onPause dismisses. enviarProducto is called only
 * when all four checks pass.
 */
package com.jalririx.appvegan;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;

public class FragmentAgregarProducto extends Fragment {
    /**
     * Request codes: the first matches the chooser result in onActivityResult, the second tags the
     * permission request sent through the activity.
     */
    private static final int PICK_IMAGE_REQUEST_SEND_PRODUCT = 7;
    private static final int STORAGE_PERMISSION_CODE_SEND_PRODUCT = 125;
    private TextView txtNombre;
    private TextView txtIngredientes;
    private TextView txtAclaraciones;
    private TextView txtMarca;
    private TextView txtEmail;
    private TextInputLayout txtAclaracionesLayout;
    private TextInputLayout txtNombreLayout;
    private TextInputLayout txtIngredientesLayout;
    private TextInputLayout txtMarcaLayout;
    private ImageView imageView;
    /**
     * URI of the chosen image; it stays null until a pick succeeds, and the send button refuses to
     * submit while it is null.
     */
    private Uri filePath;
    private ScrollView scrollView;
    private FragmentListener listener;
    /**
     * Most recent validation dialog, kept so onPause can dismiss it while it is showing; each new
     * dialog replaces the reference.
     */
    private AlertDialog dialogF;

    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement FragmentListener; any other activity makes this cast
        // throw ClassCastException.
        listener = (FragmentListener) activity;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        listener.hideKeyboard();
        super.onDetach();
    }

    @Override
    public void onPause() {
        if (dialogF != null && dialogF.isShowing()) {
            dialogF.dismiss();
        }
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.enviarproducto, container, false);
        // Resizes the window for the keyboard so the scroll view shrinks and lower fields can be
        // scrolled into sight.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        scrollView = view.findViewById(R.id.scrolViewAgregarProducto);
        txtNombre = view.findViewById(R.id.sendNombre);
        txtIngredientes = view.findViewById(R.id.sendIngredientes);
        txtAclaraciones = view.findViewById(R.id.sendAclaraciones);
        txtMarca = view.findViewById(R.id.sendMarca);
        txtEmail = view.findViewById(R.id.sendEmail);
        TextView buttonEnviar = view.findViewById(R.id.botEnviar);

        imageView = view.findViewById(R.id.imageView);


        txtNombreLayout = view.findViewById(R.id.sendNombreLayout);
        txtIngredientesLayout = view.findViewById(R.id.sendIngredientesLayout);
        txtAclaracionesLayout = view.findViewById(R.id.sendAclaracionesLayout);
        txtMarcaLayout = view.findViewById(R.id.sendMarcaLayout);


        // Each field's touch handler scrolls the form so that field's layout sits at the top, then
        // posts a focus request to run after the scroll is queued. Returning false leaves the
        // touch unconsumed, so the field still handles it normally, for example by placing the
        // cursor.
        txtIngredientes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.smoothScrollTo(0, txtIngredientesLayout.getTop());
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        txtIngredientes.requestFocus();
                    }

                });
                return false;
            }
        });

        txtNombreLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.smoothScrollTo(0, txtNombreLayout.getTop());
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        txtNombreLayout.requestFocus();
                    }
                });
                return false;
            }
        });

        txtAclaracionesLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.smoothScrollTo(0, txtAclaracionesLayout.getTop());
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        txtAclaracionesLayout.requestFocus();
                    }
                });
                return false;
            }
        });

        txtMarca.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.smoothScrollTo(0, txtMarcaLayout.getTop());
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        txtMarcaLayout.requestFocus();
                    }
                });
                return false;
            }
        });


        buttonEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure: no connected network,
                // no image, blank name, blank email. Brand, ingredients and notes may be empty.
                // Blank means empty after trim, so a name of three spaces fails, while values that
                // pass are sent untrimmed.
                ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when no network is active, so null counts as
                // offline.
                Boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
                if (!isConnected) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.enviarProductoErrorSinInternetTitulo);
                    builder.setMessage(R.string.enviarProductoErrorSinInternetMensaje);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    dialogF = builder.show();

                } else {
                    if (filePath == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.enviarProductoErrorSinInternetTitulo);
                        builder.setMessage(R.string.enviarProductoErrorSinImagen);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        dialogF = builder.show();
                    } else {
                        if (txtNombre.getText().toString().trim().length() == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(R.string.enviarProductoErrorSinInternetTitulo);
                            builder.setMessage(R.string.enviarProductoErrorSinNombre);
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            dialogF = builder.show();
                        } else {
                            if (txtEmail.getText().toString().trim().length() == 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(R.string.enviarProductoErrorSinInternetTitulo);
                                builder.setMessage(R.string.productosReportarFaltaEmail);
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                                dialogF = builder.show();
                            } else {
                                // All five texts and the image URI go to the host; this fragment
                                // does no upload itself.
                                listener.enviarProducto(filePath, txtNombre.getText().toString(), txtMarca.getText().toString(), txtIngredientes.getText().toString(), txtAclaraciones.getText().toString(), txtEmail.getText().toString());
                            }
                        }
                    }
                }
            }
        });

        TextView buttonChoose = view.findViewById(R.id.buttonChoose);


        buttonChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With permission already granted the chooser opens at once; otherwise the request
                // goes out and this tap opens nothing.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    showFileChooser();
                } else {
                    requestStoragePermission();
                }
            }
        });
        return view;
    }

    /**
     * Opens a chooser over apps that return content of any image type; the pick comes back to
     * onActivityResult under PICK_IMAGE_REQUEST_SEND_PRODUCT.
     */
    private void showFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.elegirImagenParaEnviar)), PICK_IMAGE_REQUEST_SEND_PRODUCT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and results carrying no URI, so an earlier
        // pick survives a cancelled one.
        if (requestCode == PICK_IMAGE_REQUEST_SEND_PRODUCT && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // filePath is set before decoding, so if the preview fails with IOException the URI
            // still counts as chosen for the send check.
            filePath = data.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), filePath);
                // Scales the preview to exactly 180 by 320 pixels whatever the source's aspect
                // ratio; only the displayed bitmap is scaled, and the URI sent on is unchanged.
                bitmap = Bitmap.createScaledBitmap(bitmap, 180, 320, true);
                imageView.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void requestStoragePermission() {
        // Checks the permission again in case it was granted since. The request is made on the
        // activity, so its result goes to the activity's onRequestPermissionsResult, not to this
        // fragment.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showFileChooser();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE_SEND_PRODUCT);
        }
    }
}
