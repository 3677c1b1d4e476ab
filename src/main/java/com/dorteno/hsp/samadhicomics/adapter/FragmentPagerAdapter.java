package com.dorteno.hsp.samadhicomics.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.dorteno.hsp.samadhicomics.BaseFragment;

/**
 * Pager adapter over BaseFragment pages that can also hand back the page already created at a
 * position.
 */
public abstract class FragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
        fragmentManager = fm;
    }

    @NonNull
    public abstract BaseFragment createFragment(int position);

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    /**
     * The page the pager has added at this position, or null before it is created. The tag is the
     * one the androidx adapter gives its pages.
     */
    public BaseFragment getFragment(ViewPager viewPager, int position) {
        return (BaseFragment) fragmentManager.findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + getItemId(position));
    }
}
