/*
 * Links a TabLayout and a ViewPager both ways: selecting a tab moves the pager, scrolling moves
 * the tab indicator, and a settled page selects its tab. With changeView set, the selected tab is
 * drawn 1.25 times larger and the scale blends between neighbouring tabs while swiping. Each
 * selection then snaps all tabs to their final scale after 200 ms. Tab positions are used directly
 * as page indexes, so one tab per page is assumed.
 */
package com.dorteno.hsp.samadhicomics.util;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class VPAndTabBindUtil {

    private static float selectedScale = 1.25f;

    /**
     * With changeView, a tab must already be selected when this is called, because the selected
     * tab's view is scaled at once.
     */
    public static void bindViewPagerAndTabLayout(final TabLayout tabLayout, final ViewPager viewPager, final boolean changeView) {

        if (changeView) {
            tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).view.setScaleY(selectedScale);
            tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).view.setScaleX(selectedScale);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // This check stops a loop: onPageSelected selects the tab, and this callback then
                // finds the pager already on that page and does not move it again.
                if (viewPager.getCurrentItem() != tab.getPosition()) {
                    viewPager.setCurrentItem(tab.getPosition(), true);
                }
                if (changeView) {
                    clearOtherTabState(tabLayout, tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabLayout.setScrollPosition(position, positionOffset, false);
                // A positive offset means the pager sits between page position and position + 1,
                // so both neighbouring tabs are rescaled.
                if (positionOffset > 0 && changeView) {
                    View left = tabLayout.getTabAt(position).view;
                    View right = tabLayout.getTabAt(position + 1).view;
                    if (left != null && right != null) {
                        // Example with offset 0.4: left becomes 1.25 - 0.25 * 0.4 = 1.15 and right
                        // 0.25 * 0.4 + 1 = 1.1. As the offset nears 1, the two scales move to 1
                        // and 1.25.
                        left.setScaleY(selectedScale - (selectedScale - 1) * positionOffset);
                        left.setScaleX(selectedScale - (selectedScale - 1) * positionOffset);
                        right.setScaleY((selectedScale - 1) * positionOffset + 1);
                        right.setScaleX((selectedScale - 1) * positionOffset + 1);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                TabLayout.Tab tab = tabLayout.getTabAt(position);
                // getTabAt returns null for a page with no matching tab, and such pages are then
                // skipped.
                if (tab != null) {
                    tab.select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private static void clearOtherTabState(final TabLayout tabLayout, final int position) {
        // Runs 200 ms later on the tab layout's thread and sets every other tab to 1 and the
        // chosen tab to 1.25, overriding scales left mid-swipe. If several selections land within
        // 200 ms, the runnables run in posting order, so the last one decides.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    if (position != i) {
                        tabLayout.getTabAt(i).view.setScaleY(1f);
                        tabLayout.getTabAt(i).view.setScaleX(1f);
                    }
                    else{
                        tabLayout.getTabAt(i).view.setScaleY(selectedScale);
                        tabLayout.getTabAt(i).view.setScaleX(selectedScale);
                    }
                }
            }
        }, 200l);
    }
}
