/*
 * Shows a paged list of cartoon items under a banner header, loaded through MainViewModel with the
 * current page and the user's token on each resume, pull-to-refresh or load-more. The observer
 * replaces the banners and list when reqCode is 1, and otherwise appends the page or ends paging
 * on an empty result. It advances page after every successful response. A scroll listener fades in
 * the title bar background and darkens the title over the first two bar heights, and records the
 * status-bar icon state in lightStatusBar for isVisibleToUser. Banner and list taps open a detail
 * link or a web page, and the history button requires a login token.
 */
package com.dorteno.hsp.samadhicomics.ui.main.home;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.dorteno.hsp.samadhicomics.adapter.HomeListQAdapter;
import com.dorteno.hsp.samadhicomics.model.CartoonBean;
import com.dorteno.hsp.samadhicomics.model.HomeBean;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.ui.LoginActivity;
import com.dorteno.hsp.samadhicomics.ui.WebPageActivity;
import com.dorteno.hsp.samadhicomics.ui.minehistory.MineHistoryActivity;
import com.dorteno.hsp.samadhicomics.ui.search.SearchActivity;
import com.dorteno.hsp.samadhicomics.viewmodel.MainViewModel;
import com.dorteno.hsp.samadhicomics.widget.SwipeRefreshLayout;
import com.dorteno.hsp.samadhicomics.widget.banner.BannerView;

import com.dorteno.hsp.samadhicomics.util.Resource;
import androidx.core.graphics.ColorUtils;
import unnamed.LoadMoreView;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import unnamed.StatusBarUtils;

public class HomePageFragment extends BaseFragment {
    private android.widget.TextView titleView;

    /**
     * Creates the fragment with an empty argument Bundle; no arguments are read anywhere in this
     * class.
     */
    public static HomePageFragment newInstance() {
        Bundle args = new Bundle();
        HomePageFragment fragment = new HomePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private View statusAndActionBar;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MainViewModel viewModel;
    private HomeListQAdapter listAdapter;
    private HomeBannerAdapter bannerAdapter;
    private BannerView bannerView;
    private BaseLoadMoreModule loadMoreModule;
    private View saaBg;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Set by the scroll listener: false while the header is less than half collapsed, true from
     * halfway on; it starts true before any scroll is seen.
     */
    private boolean lightStatusBar = true;

    /**
     * Next page to request: reset to 1 on resume and refresh and incremented after each successful
     * response, so once page 1 arrives a load-more asks for page 2.
     */
    private int page = 1;

    private UserInfoBean userInfo;

   @Override
    public boolean isVisibleToUser(){
        return lightStatusBar;
    }

    @Override
    public void onSlowClick(View v) {
        int id = v.getId();
        if (id == R.id.search_btn) {
            startActivity(new Intent(getContext(), SearchActivity.class));
        } else if (id == R.id.history_btn) {
            // A false login token sends the user to the login screen instead of the history
            // screen.
            if (userInfo.getLoginToken()) {
                startActivity(new Intent(requireActivity(), MineHistoryActivity.class));
            } else {
                startActivity(new Intent(getContext(), LoginActivity.class));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Created here because onViewCreated's listeners and onResume read its token, and both run
        // after this.
        userInfo = new UserInfoBean(requireContext());
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground restarts from the first page with the spinner shown, so a
        // stale list or page counter is not kept.
        page = 1;
        refreshLayout.setRefreshing(true);
        viewModel.requestHomePage(page, userInfo.getToken());
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        viewModel.observeHome().observe(getViewLifecycleOwner(), new Observer<Resource<HomeBean>>() {
            @Override
            public void onChanged(@Nullable Resource<HomeBean> result) {
                int code = result.status;
                if (code == Resource.SUCCESS && result.data != null) {
                    // Captured before the header is added so it reflects the list as it was before
                    // this response.
                    boolean isEmpty = listAdapter.getItemCount() == 0;
                    // The banner header is attached once, on the first successful response, so it
                    // does not appear while nothing has loaded.
                    if (!listAdapter.hasHeaderLayout()) {
                        listAdapter.addHeaderView(bannerView);
                    }

                    // A reqCode of 1 replaces banners and items, and loadMoreComplete resets a
                    // load-more that an earlier loadMoreEnd had closed.
                    if (result.reqCode == 1) {
                        bannerAdapter.setList(result.data.getBannerList());
                        listAdapter.setList(result.data.getCartoon());
                        // 复位
                        loadMoreModule.loadMoreComplete();
                    } else if (result.data.getCartoon() == null || result.data.getCartoon().isEmpty()) {
                        // On a later page, a null or empty cartoon list ends paging for good until
                        // the next first-page reload.
                        loadMoreModule.loadMoreEnd();
                    } else {
                        listAdapter.addData(result.data.getCartoon());
                        loadMoreModule.loadMoreComplete();
                    }
                    // Incremented on every success, including the empty last page, so the next
                    // request always asks for the page after the one just received.
                    page++;
                    refreshLayout.setRefreshing(false);

                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED) && isEmpty) {
                        // When the list was empty before this response and the fragment is
                        // resumed, this runs the listener once at zero deltas so the bar and
                        // status-bar icons match the top of the list without a real scroll.
                        scrollListener.onScrolled(recyclerView, 0, 0);
                    }
                } else if (code == Resource.ERROR) {
                    // On error page stays unchanged, so a retried load-more asks for the same page
                    // again.
                    loadMoreModule.loadMoreFail();
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        statusAndActionBar = view.findViewById(R.id.status_and_actionbar);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        titleView = view.findViewById(R.id.title);
        View searchBtn = view.findViewById(R.id.search_btn);
        View historyBtn = view.findViewById(R.id.history_btn);
        saaBg = view.findViewById(R.id.saa_bg);

        // Top padding equal to the status bar height keeps the bar's contents below the status
        // bar, since the window is laid out fullscreen.
        statusAndActionBar.setPadding(0, StatusBarUtils.getStatusBarHeight(requireContext()), 0, 0);

        searchBtn.setOnClickListener(this);
        historyBtn.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                viewModel.requestHomePage(page, userInfo.getToken());
            }
        });


        // 列表
        listAdapter = new HomeListQAdapter(R.layout.home_list_item_layout);
        recyclerView.setAdapter(listAdapter);

        // 头部 banner
        bannerView = (BannerView) LayoutInflater.from(requireContext()).inflate(R.layout.head_banner, recyclerView, false);
        ViewGroup.LayoutParams bannerLayoutParams = bannerView.getLayoutParams();
        // Banner height is the dp_240 dimension plus the status bar height, so the banner extends
        // under the status bar and still keeps its full visible height.
        bannerLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.dp_240) + StatusBarUtils.getStatusBarHeight(requireContext());

        bannerAdapter = new HomeBannerAdapter(R.layout.home_banner_item_layout);
        bannerView.setAdapter(bannerAdapter);

        bannerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                HomeBean.BannerListBean item = bannerAdapter.getItem(position);
                // Category 1 opens the detail link for the item's nid, category 2 opens
                // WebPageActivity with its url and title, and any other category does nothing.
                switch (item.getCategory()) {
                    case 1: {
                        // 漫画详情
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("detail://sanmei/read?nid=" + item.getNid()));
                        startActivity(intent);
                        break;
                    }
                    case 2: {
                        // 网页
                        Intent intent = new Intent(requireContext(), WebPageActivity.class);
                        intent.putExtra("url", item.getLinkUrl());
                        intent.putExtra("title", item.getTitle());
                        startActivity(intent);
                        break;
                    }
                    default: break;
                }
            }
        });

        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                CartoonBean item = listAdapter.getItem(position);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("detail://sanmei/read?nid=" + item.getNid()));
                startActivity(intent);
            }
        });

        // 加载更多
        loadMoreModule = listAdapter.getLoadMoreModule();
        loadMoreModule.setLoadMoreView(new LoadMoreView());
        loadMoreModule.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses page as already advanced by the last success, so it fetches the page after
                // the last one shown.
                viewModel.requestHomePage(page, userInfo.getToken());
            }
        });

        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int y = recyclerView.computeVerticalScrollOffset();
                // Collapse completes after scrolling twice the bar height; d is the fraction done.
                // With a 100px bar, y=50 gives d=0.25 and y=150 gives d=0.75. Before layout the
                // height is 0, so y=0 gives NaN and neither branch runs.
                int endY = statusAndActionBar.getHeight() * 2;
                float d = y * 1.0f / endY;
                if (d < 1) {
                    // Below half collapse the light-icon flag is dropped, so the icons show light
                    // over the banner.
                    if (d < 0.5) {
                        lightStatusBar = false;
                        requireActivity().getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    } else {
                        lightStatusBar = true;
                        // 折叠后，黑色状态栏
                        requireActivity().getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
                                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0));
                    }
                    // Blends the title from white to dark grey by d; d=0.75 is three quarters of
                    // the way to 0xFF333333, and the background alpha follows the same fraction.
                    titleView.setTextColor(ColorUtils.blendARGB(Color.WHITE, 0xFF333333, d));
                    saaBg.setAlpha(d);
                } else if (y - dy < endY) {
                    titleView.setTextColor(0xFF333333);
                    saaBg.setAlpha(1.0f);
                    lightStatusBar = true;
                    // 折叠后，黑色状态栏
                    requireActivity().getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
                                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0));
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        refreshLayout.setOnHeadRangeChangeListener(new SwipeRefreshLayout.HeadRangeListener() {
            @Override
            public void onRangeChanged(float percent) {
                // As the pull-to-refresh header opens, the bar fades out inversely; a range
                // percent of 0.4 leaves alpha 0.6.
                statusAndActionBar.setAlpha(1.0f - percent);
            }
        });
    }

}
