/*
 * Shows a static FAQ screen by inflating its layout without attaching it to the container.
 */
package com.jalririx.appvegan;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FragmentFaq extends Fragment{



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.faq_fragment, container, false);
	}

}
