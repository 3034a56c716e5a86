package com.jalririx.appvegan;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

public class OnBoardingActivity extends FragmentActivity {
    /**
     * The number of onboarding pages to show.
     */
    private static final int NUM_PAGES = 5;

    /**
     * The pager widget, which handles animation and allows swiping horizontally to access previous
     * and next pages.
     */
    private ViewPager mPager;

    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private PagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        // Instantiate a ViewPager and a PagerAdapter.
        mPager = findViewById(R.id.pager);
        // FragmentStatePagerAdapter keeps only pages near the current one alive and saves the
        // state of the rest; pages are rebuilt through getItem.
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());

        TabLayout tabLayout = findViewById(R.id.tabDots);
        // Runs before setAdapter on purpose: the TabLayout follows adapter changes on the pager,
        // so the dots are built once the adapter is set below.
        tabLayout.setupWithViewPager(mPager);

        mPager.setAdapter(mPagerAdapter);
    }

    @Override
    public void onBackPressed() {
        if (mPager.getCurrentItem() == 0) {
            // If the user is currently looking at the first page, allow the system to handle the
            // Back button.
            super.onBackPressed();
        } else {
            // Otherwise, select the previous page.
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
        }
    }

    /**
     * A simple pager adapter that represents 5 FragmentOnBoardingSlide objects, in
     * sequence.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position runs from 0 to NUM_PAGES - 1, so the slide receives a zero-based index.
            return FragmentOnBoardingSlide.newInstance(position);
        }

        @Override
        public int getCount() {
            // Sets both how many slides exist and how many dots the TabLayout shows.
            return NUM_PAGES;
        }
    }
}
