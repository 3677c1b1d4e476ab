/*
 * Hosts three child pages in a ViewPager tied to a TabLayout and keeps the shared header in step
 * with whichever page is shown. When a page is selected, its isVisibleToUser result decides
 * whether the light status bar flag is added on Android M and later, and its getPrimaryColor tints
 * the tab text. Child pages call back into setTabTextColor, setHeaderAlpha and openSortCategory.
 * Those callbacks touch views and the adapter that are only assigned in onViewCreated.
 */
package com.dorteno.hsp.samadhicomics.ui.main.discover;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dorteno.hsp.samadhicomics.BaseFragment;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.adapter.FragmentPagerAdapter;
import com.dorteno.hsp.samadhicomics.ui.search.SearchActivity;

import unnamed.StatusBarUtils;
import unnamed.TabLayoutUtils;

public class DiscoverPageFragment extends BaseFragment {

    private View statusBarView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;

    public static DiscoverPageFragment newInstance() {
        Bundle args = new Bundle();
        DiscoverPageFragment fragment = new DiscoverPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Answers for the page currently shown. It returns false until onViewCreated has built the
     * adapter, or when that page's fragment cannot be obtained.
     */
    @Override
    public boolean isVisibleToUser() {
        if (viewPager != null && pagerAdapter != null) {
            BaseFragment fragment = pagerAdapter.getFragment(viewPager, viewPager.getCurrentItem());
            if (fragment != null) {
                return fragment.isVisibleToUser();
            }
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        statusBarView = view.findViewById(R.id.status_and_actionbar);
        View searchBtn = view.findViewById(R.id.search_btn);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);

        // Top padding equal to the status bar height keeps the header's content below the status
        // bar, since the layout flags set on page selection let the window draw behind it.
        statusBarView.setPadding(0, StatusBarUtils.getStatusBarHeight(requireContext()), 0, 0);
        // The fragment itself is the listener, and the search button's id is handled in
        // onSlowClick.
        searchBtn.setOnClickListener(this);

        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            // Positions 0 and 1 map to the recommend and sort pages, and any other position, here
            // only 2, gets the rank page. getPageTitle follows the same order.
            @NonNull
            @Override
            public BaseFragment createFragment(int position) {
                switch (position) {
                    case 0:
                        return RecPageFragment.newInstance();
                    case 1:
                        return SortPageFragment.newInstance();
                    default:
                        return RankPageFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0:
                        return "推荐";
                    case 1:
                        return "分类";
                    default:
                        return "排行";
                }
            }
        };

        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every page's fragment alive once created, whichever
        // tab is current.
        viewPager.setOffscreenPageLimit(2);

        tabLayout.setupWithViewPager(viewPager);
        TabLayoutUtils.adjustMode(tabLayout, viewPager, true);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only a page whose fragment exists is restyled. Before Android M the status bar
                // flags are left alone, but the tab color is still applied. Example: selecting the
                // rank page, whose isVisibleToUser is always true, adds the light status bar flag
                // and tints the tabs 0xff333333.
                BaseFragment fragment = pagerAdapter.getFragment(viewPager, position);
                if (fragment != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                        if (fragment.isVisibleToUser()) {
                            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        }
                        requireActivity().getWindow().getDecorView().setSystemUiVisibility(flags);
                    }

                    setTabTextColor(fragment.getPrimaryColor());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onSlowClick(View v) {
        int id = v.getId();
        if (id == R.id.search_btn) {
            Intent intent = new Intent(getContext(), SearchActivity.class);
            getContext().startActivity(intent);
        }
    }

    public void openSortCategory(int cid) {
        // The category is selected on the sort page before sliding to it. If that page has no
        // fragment yet, the selection is skipped and only the tab changes. The cast relies on
        // createFragment putting SortPageFragment at position 1.
        SortPageFragment fragment = (SortPageFragment) pagerAdapter.getFragment(viewPager, 1);
        if (fragment != null) {
            fragment.selectCategoryById(cid);
        }
        viewPager.setCurrentItem(1, true);
    }

    public void setHeaderAlpha(float alpha) {
        statusBarView.setAlpha(alpha);
    }

    public void setTabTextColor(int color) {
        // Normal and selected colors are the same, so the selected tab is not set apart by text
        // color.
        tabLayout.setTabTextColors(color, color);
    }
}
