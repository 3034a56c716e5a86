/*
 * One onboarding page whose layout is chosen by a slide number stored in its arguments.
 * newInstance stores the zero-based index plus one, onCreate reads it back, and onCreateView maps
 * the numbers 1 to 5 to the five slide layouts.
 */
package com.jalririx.appvegan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FragmentOnBoardingSlide extends Fragment {

    private int slideId;
    private int layoutResId;

    public static FragmentOnBoardingSlide newInstance(int slideId){
        FragmentOnBoardingSlide fragment= new FragmentOnBoardingSlide();
        Bundle bundle= new Bundle();
        // A pager position of 2 is stored as 3 and later inflates fragment_slide_onboarding_3.
        bundle.putInt("slide", slideId+1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments, which survive recreation, and read before onCreateView needs
        // it.
        slideId= getArguments().getInt("slide");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        switch(slideId){
            case 1:
                layoutResId= R.layout.fragment_slide_onboarding_1;
                break;
            case 2:
                layoutResId= R.layout.fragment_slide_onboarding_2;
                break;
            case 3:
                layoutResId= R.layout.fragment_slide_onboarding_3;
                break;
            case 4:
                layoutResId= R.layout.fragment_slide_onboarding_4;
                break;
            case 5:
                layoutResId= R.layout.fragment_slide_onboarding_5;
                break;
        }

        return inflater.inflate(layoutResId, container, false);
    }
}
