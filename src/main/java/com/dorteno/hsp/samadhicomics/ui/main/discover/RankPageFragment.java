/*
 * Shows a ranked list of cartoons from the hot-cartoon data of a FindViewModel scoped to this
 * fragment alone, with pull-to-refresh and tap-to-open detail. onViewCreated builds the views,
 * observes the hot data and starts a load. Each swipe triggers another load, and any result that
 * is not loading stops the spinner. As a pager page it reports a fixed dark gray for the parent's
 * tab text and always asks for the light status bar flag.
 */
package com.dorteno.hsp.samadhicomics.ui.main.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorteno.hsp.samadhicomics.BaseFragment;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.adapter.RankQAdapter;
import com.dorteno.hsp.samadhicomics.model.CartoonBean;
import com.dorteno.hsp.samadhicomics.ui.cartoondetail.CartoonDetailActivity;
import com.dorteno.hsp.samadhicomics.viewmodel.FindViewModel;

import java.util.List;

import com.dorteno.hsp.samadhicomics.util.Resource;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import unnamed.StatusBarUtils;

public class RankPageFragment extends BaseFragment {

    private FindViewModel viewModel;

    private SwipeRefreshLayout refreshLayout;
    private RankQAdapter adapter;

    public static RankPageFragment newInstance() {
        Bundle args = new Bundle();
        RankPageFragment fragment = new RankPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getPrimaryColor() {
        return 0xff333333;
    }

    /**
     * Always true, so selecting this page on Android M or later always adds the light status bar
     * flag in the parent.
     */
    @Override
    public boolean isVisibleToUser() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.discover_rank_page_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Scoped to this fragment, so this page gets its own FindViewModel rather than the one the
        // recommend page shares through the parent.
        viewModel = new ViewModelProvider(this).get(FindViewModel.class);
        // Views are set up before observing because the observer writes to adapter and
        // refreshLayout.
        initViews(view);

        viewModel.getHotCartoons().observe(getViewLifecycleOwner(), new Observer<Resource<List<CartoonBean>>>() {
            @Override
            public void onChanged(Resource<List<CartoonBean>> apiResult) {
                if (apiResult.status == Resource.SUCCESS) {
                    // A success without data keeps the current list but still ends the refresh
                    // below.
                    if (apiResult.data != null) {
                        adapter.setList(apiResult.data);
                    }
                }
                // Any state other than loading ends the refresh indicator
                if (apiResult.status != Resource.LOADING) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        // Each new view starts a fresh load, so the list refills whenever the page's view is
        // recreated.
        viewModel.reloadHot();
    }

    private void initViews(View view) {
        // Below, the header's top margin is raised by the status bar height, which requires its
        // parent to give it LinearLayout params. Each inflate starts from fresh params, so the
        // margin does not grow on recreation.
        View statusBar = view.findViewById(R.id.status_and_actionbar);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout = view.findViewById(R.id.refresh_layout);

        ((LinearLayout.LayoutParams) statusBar.getLayoutParams()).topMargin += StatusBarUtils.getStatusBarHeight(requireContext());

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                viewModel.reloadHot();
            }
        });

        adapter = new RankQAdapter(R.layout.rank_item_layout);
        // Inflated against recyclerView without attaching, so it gets that parent's layout params.
        // It stays after the last item.
        View footerView = LayoutInflater.from(requireContext()).inflate(R.layout.list_end_layout, recyclerView, false);
        adapter.addFooterView(footerView);

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Position is used as a data index into the adapter, and the cartoon's id goes to
                // the detail screen as the "cid" extra.
                CartoonBean cartoonBean = ((RankQAdapter) adapter).getItem(position);
                Intent intent = new Intent(requireContext(), CartoonDetailActivity.class);
                intent.putExtra("cid", cartoonBean.getId());
                startActivity(intent);
            }
        });
    }
}
