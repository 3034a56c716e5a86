/*
 * Shows the help screen by inflating its layout without attaching it to the container; the public
 * empty constructor lets the framework recreate it.
 */
package com.jalririx.appvegan;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FragmentHelp extends Fragment {


    public FragmentHelp() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ayuda_fragmment, container, false);
    }
}
