/*
 * Shows the recommend page: a banner header above a list of cartoon categories, whose first entry
 * is a hot list built from the same response. It shares FindViewModel with the parent fragment and
 * observes three streams: the full page data, new pages of the hot list, and new pages of one
 * ranked category matched by id. A scroll listener fades the header background in over twice the
 * header height, switches the status bar flags and tints the parent's tabs. That state also feeds
 * getPrimaryColor and isVisibleToUser for the parent.
 */
package com.dorteno.hsp.samadhicomics.ui.main.discover;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorteno.hsp.samadhicomics.BaseFragment;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.adapter.HomeBannerAdapter;
import com.dorteno.hsp.samadhicomics.adapter.RecListAdapter;
import com.dorteno.hsp.samadhicomics.model.CartoonBean;
import com.dorteno.hsp.samadhicomics.model.HomeBean;
import com.dorteno.hsp.samadhicomics.model.RecBean;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.ui.WebPageActivity;
import com.dorteno.hsp.samadhicomics.viewmodel.FindViewModel;
import com.dorteno.hsp.samadhicomics.widget.SwipeRefreshLayout;
import com.dorteno.hsp.samadhicomics.widget.banner.BannerView;

import java.util.List;

import com.dorteno.hsp.samadhicomics.util.Resource;
import androidx.core.graphics.ColorUtils;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import unnamed.StatusBarUtils;

public class RecPageFragment extends BaseFragment {

    private FindViewModel viewModel;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Kept as a field so the data observer can run it once by hand after the first load.
     */
    private RecyclerView.OnScrollListener scrollListener;
    private View headerBackground;

    private RecListAdapter recAdapter;

    private BannerView bannerView;
    private HomeBannerAdapter bannerAdapter;

    /**
     * Header height in pixels, 44dp plus the status bar height; the fade runs over twice this
     * distance.
     */
    private int headerOffset;

    /**
     * Reported to the parent by isVisibleToUser. It is false while the header is under half
     * opaque, otherwise true.
     */
    private boolean statusBarLight = true;
    /**
     * Scroll offset divided by the fade distance, which goes above 1 once scrolled past that
     * distance.
     */
    private float headerAlpha = 1F;

    /**
     * Source of the token sent with every request from this page.
     */
    private UserInfoBean userInfo;

    public static RecPageFragment newInstance() {
        Bundle args = new Bundle();
        RecPageFragment fragment = new RecPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Blends white toward 0xff333333 by headerAlpha, and uses the dark color outright past the
     * fade. Example: at alpha 0.5 each channel lands halfway between 255 and 51, giving about
     * 0xff999999.
     */
    @Override
    public int getPrimaryColor() {
        if (headerAlpha > 1F) {
            return 0xff333333;
        }
        return ColorUtils.blendARGB(Color.WHITE, 0xff333333, headerAlpha);
    }

    /**
     * Returns the light status bar state kept by the scroll listener, which the parent reads on
     * page selection.
     */
    @Override
    public boolean isVisibleToUser() {
        return statusBarLight;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.discover_rec_page_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        userInfo = new UserInfoBean(requireContext());
        // Scoped to the parent fragment, so requests and results go through the parent's
        // FindViewModel instance rather than one owned by this page.
        viewModel = new ViewModelProvider(requireParentFragment()).get(FindViewModel.class);

        viewModel.getRecResult().observe(getViewLifecycleOwner(), new Observer<Resource<RecBean>>() {
            @Override
            public void onChanged(Resource<RecBean> apiResult) {
                if (apiResult.status == Resource.SUCCESS) {
                    if (apiResult.data != null) {
                        // Counted before the banner header is added, so the header itself does not
                        // make the list look filled.
                        boolean isEmpty = recAdapter.getItemCount() == 0;
                        // The banner is added as a header once; later loads only replace its
                        // items.
                        if (!recAdapter.hasHeaderLayout()) {
                            recAdapter.addHeaderView(bannerView);
                        }
                        bannerAdapter.setList(apiResult.data.getBannerList());
                        List<RecBean.Category> categories = apiResult.data.getCategoryList();
                        // The hot recommendation list is shown as the first category
                        RecBean.Category category = new RecBean.Category();
                        category.setItemType(0);
                        category.setCartoonList(apiResult.data.getCartoonlist());
                        category.setName(getString(R.string.hot_rec));
                        // The hot entry goes into the response's own category list at index 0, so
                        // data index 0 is the hot list and the ranked categories follow it.
                        categories.add(0, category);
                        recAdapter.setList(categories);

                        // On the first filled load while resumed, the header fade and status bar
                        // are applied once by hand with zero deltas, since no real scroll has
                        // happened yet.
                        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED) && isEmpty) {
                            scrollListener.onScrolled(recyclerView, 0, 0);
                        }
                    }
                }
                if (apiResult.status != Resource.LOADING) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        viewModel.getRecommendCartoons().observe(getViewLifecycleOwner(), new Observer<Resource<List<CartoonBean>>>() {
            @Override
            public void onChanged(Resource<List<CartoonBean>> apiResult) {
                if (apiResult.status == Resource.SUCCESS) {
                    if (apiResult.data != null) {
                        // Only the hot entry at data index 0 is updated, and it is redrawn at
                        // adapter position 1 because the banner header sits at 0. Each success
                        // advances the page, so a refresh press that loads page 1 makes the next
                        // press ask for page 2.
                        if (recAdapter.getItemCount() > 0) {
                            RecBean.Category category = recAdapter.getItem(0);
                            category.setCartoonList(apiResult.data);
                            category.setPage(category.getPage() + 1);
                            recAdapter.notifyItemChanged(1);
                        }
                    }
                } else if (apiResult.status == Resource.ERROR) {
                    // On failure restart from the first page
                    if (recAdapter.getItemCount() > 0 && recAdapter.getItem(0).getPage() != 1) {
                        RecBean.Category category = recAdapter.getItem(0);
                        category.setPage(1);
                        // Code -1 is failure. The hot list restarts from page 1 and is requested
                        // again; a failed page 1 is not, so a lasting failure asks only once more.
                        viewModel.requestRecommend(category.getPage(), userInfo.getToken());
                    }
                }
            }
        });

        viewModel.getRankCartoons().observe(getViewLifecycleOwner(), new Observer<Resource<List<CartoonBean>>>() {
            @Override
            public void onChanged(Resource<List<CartoonBean>> apiResult) {
                if (apiResult.status == Resource.SUCCESS) {
                    if (apiResult.data != null) {
                        // The response's reqCode is compared with each category's id. The first
                        // match takes the new list, advances its page, and is redrawn at i + 1 to
                        // step over the banner header.
                        for (int i = 0; i < recAdapter.getData().size(); i++) {
                            RecBean.Category category = recAdapter.getItem(i);
                            if (category.getCid() == apiResult.reqCode) {
                                category.setCartoonList(apiResult.data);
                                category.setPage(category.getPage() + 1);
                                recAdapter.notifyItemChanged(i + 1);
                                return;
                            }
                        }
                    }
                } else if (apiResult.status == Resource.ERROR) {
                    // On failure restart the matching category from the first page, unless page 1
                    // itself failed
                    for (int i = 0; i < recAdapter.getData().size(); i++) {
                        RecBean.Category category = recAdapter.getItem(i);
                        if (category.getCid() == apiResult.reqCode) {
                            if (category.getPage() != 1) {
                                category.setPage(1);
                                // The retry uses the same category id with page 1; its success
                                // then moves the category on to page 2.
                                viewModel.requestRank(category.getCid(), category.getPage(), userInfo.getToken());
                            }
                            return;
                        }
                    }
                }
            }
        });

        // Registering the observers first works because LiveData delivers to the view lifecycle
        // owner only once it is started, after onViewCreated returns. By then initViews has set
        // the adapter, refresh layout and scroll listener the observers use.
        initViews(view);
    }

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        headerBackground = view.findViewById(R.id.saa_bg);
        recyclerView = view.findViewById(R.id.recycler_view);

        // The header background spans the 44dp bar plus the status bar, the same height as
        // headerOffset.
        headerBackground.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.dp_44) +
                StatusBarUtils.getStatusBarHeight(requireContext());

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                // The rec-data observer ends the refresh indicator once the result is no longer
                // loading.
                viewModel.setRecToken(userInfo.getToken());
            }
        });

        recAdapter = new RecListAdapter();
        recyclerView.setAdapter(recAdapter);

        // Inflated with the list as parent but not attached, so it has layout params to resize
        // below. It is added as a header only once the first data arrives.
        bannerView = (BannerView) LayoutInflater.from(requireContext()).inflate(R.layout.head_banner, recyclerView, false);

        headerOffset = getResources().getDimensionPixelSize(R.dimen.dp_44) +
                StatusBarUtils.getStatusBarHeight(requireContext());
        // The banner is 240dp plus the status bar height, so it also extends under the status bar.
        bannerView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.dp_240) +
                StatusBarUtils.getStatusBarHeight(requireContext());

        bannerAdapter = new HomeBannerAdapter(R.layout.home_banner_item_layout);
        bannerView.setAdapter(bannerAdapter);

        // Adding 0.5 before truncating rounds to the nearest pixel: 7.6 becomes 8 and 7.4 becomes
        // 7.
        int top = (int) (getResources().getDimension(R.dimen.dp_3) + 0.5F);
        int bottom = (int) (getResources().getDimension(R.dimen.dp_15) + 0.5F);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Position 1 is the first category under the banner and gets the small top gap.
                // The last adapter position gets the larger bottom gap.
                int pos = parent.getChildLayoutPosition(view);
                if (pos == 1) {
                    outRect.top = top;
                } else if (pos == recAdapter.getItemCount() - 1) {
                    outRect.bottom = bottom;
                }
            }
        });

        bannerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                HomeBean.BannerListBean bean = ((HomeBannerAdapter) adapter).getItem(position);
                // Category 1 opens a detail deep link carrying the banner's nid, and category 2
                // opens the web page screen with its link and title. Any other category does
                // nothing.
                switch (bean.getCategory()) {
                    case 1: {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("detail://sanmei/read?nid=" +
                                bean.getNid()));
                        startActivity(intent);
                        break;
                    }
                    case 2: {
                        Intent intent = new Intent(requireContext(), WebPageActivity.class);
                        intent.putExtra("url", bean.getLinkUrl());
                        intent.putExtra("title", bean.getTitle());
                        startActivity(intent);
                        break;
                    }
                }
            }
        });

        recAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Position is used as a data index, where 0 is the hot list and reloads through
                // requestRecommend. Every other entry reloads its own ranked list by category id,
                // each at the page the entry currently holds. The more button switches the parent
                // to the sort tab with this entry's id.
                RecBean.Category item = recAdapter.getItem(position);

                if (view.getId() == R.id.refresh_btn) {
                    if (position == 0) {
                        viewModel.requestRecommend(item.getPage(), userInfo.getToken());
                    } else {
                        viewModel.requestRank(item.getCid(), item.getPage(), userInfo.getToken());
                    }
                } else if (view.getId() == R.id.more_btn) {
                    ((DiscoverPageFragment) requireParentFragment()).openSortCategory(item.getCid());
                }
            }
        });

        // Fades the header in while scrolling and switches the status bar icon style
        scrollListener = new RecyclerView.OnScrollListener() {

            // Example: 44dp at 3x density is 132px, and with a 72px status bar headerOffset is
            // 204, so the fade completes at 408px of scroll.
            private final int scrollThreshold = headerOffset * 2;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int offset = recyclerView.computeVerticalScrollOffset();
                // With a 408 threshold, an offset of 102 gives alpha 0.25.
                headerAlpha = (float) offset * 1 / scrollThreshold;

                if (headerAlpha < 1F) {
                    // At 0.25 the light status bar flag is dropped. From 0.5 up to just under 1 it
                    // is set, though only on Android M and later.
                    if (headerAlpha < 0.5) {
                        statusBarLight = false;
                        requireActivity().getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        );
                    } else {
                        statusBarLight = true;
                        requireActivity().getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                        (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
                    }
                    // Background alpha and tab color follow the fade on every scroll inside the
                    // fade range.
                    headerBackground.setAlpha(headerAlpha);
                    ((DiscoverPageFragment) requireParentFragment()).setTabTextColor(getPrimaryColor());
                } else if (offset - dy < scrollThreshold) {

                    // Past the fade distance, the full state is applied only on the scroll that
                    // crosses it. With a 408 threshold, moving from 400 to 430 (dy 30) gives 430 -
                    // 30 = 400, which is under 408, so it runs; a further move to 460 gives 430
                    // and is skipped.
                    headerBackground.setAlpha(1F);
                    ((DiscoverPageFragment) requireParentFragment()).setTabTextColor(0xff333333);

                    statusBarLight = true;
                    requireActivity().getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                    (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // As the pull-to-refresh head is dragged, the parent's header fades in proportion: a
        // percent of 0.3 leaves it at alpha 0.7.
        refreshLayout.setOnHeadRangeChangeListener(new SwipeRefreshLayout.HeadRangeListener() {
            @Override
            public void onRangeChanged(float percent) {
                ((DiscoverPageFragment) requireParentFragment()).setHeaderAlpha(1F - percent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spinner is shown on every resume, and the rec-data observer turns it off once a
        // result that is not loading arrives.
        refreshLayout.setRefreshing(true);
        viewModel.setRecToken(userInfo.getToken());
    }
}
