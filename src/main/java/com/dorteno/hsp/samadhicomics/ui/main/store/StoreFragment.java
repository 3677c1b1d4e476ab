/*
 * Shows a banner of goods above a two-column staggered grid of goods, with pull-to-refresh and
 * paged loading on scroll. StoreViewModel takes request parameters through setBannerParams and
 * setPagedParams. Answers arrive on two LiveData streams observed in onViewCreated, feeding
 * onBannerResult and onGoodsResult. The page field is reset to 1 by onResume and a swipe and is
 * raised after each successful non-null goods result, while the choice between replacing and
 * appending comes from the result's reqCode. Tapping a goods item in either list opens its goods
 * URL with an ACTION_VIEW intent.
 */
package com.dorteno.hsp.samadhicomics.ui.main.store;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorteno.hsp.samadhicomics.BaseFragment;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.adapter.StoreBannerQAdapter;
import com.dorteno.hsp.samadhicomics.adapter.StoreQAdapter;
import com.dorteno.hsp.samadhicomics.databinding.FragmentStoreBinding;
import com.dorteno.hsp.samadhicomics.model.GoodsBean;
import com.dorteno.hsp.samadhicomics.viewmodel.StoreViewModel;

import java.util.Collection;
import java.util.List;

import com.dorteno.hsp.samadhicomics.util.Resource;
import unnamed.ToastUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;

public class StoreFragment extends BaseFragment {
    private FragmentStoreBinding binding;

    private StoreViewModel viewModel;

    /**
     * Next page number handed to setPagedParams; load-more reuses it as it stands.
     */
    private int page = 1;

    public static StoreFragment newInstance() {
        StoreFragment fragment = new StoreFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept in a field because onViewCreated and onGoodsResult both reach views
        // through it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_store, container, false);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume reloads the banner and the first page; viewModel is already set, since
        // onViewCreated runs before onResume.
        page = 1;
        viewModel.setBannerParams();
        viewModel.setPagedParams(page);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(StoreViewModel.class);

        // The adapters are local and reach the result handlers only through the observer lambdas
        // below, so each new view gets fresh adapters.
        StoreBannerQAdapter bannerAdapter = new StoreBannerQAdapter(R.layout.item_store_banner);
        binding.bannerView.setAdapter(bannerAdapter);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);

        StoreQAdapter adapter = new StoreQAdapter(R.layout.item_store);
        BaseLoadMoreModule moreModule = adapter.getLoadMoreModule();
        moreModule.setOnLoadMoreListener(this::loadMoreGoods);
        binding.recyclerView.setAdapter(adapter);

        binding.refreshLayout.setOnRefreshListener(this::refreshGoods);

        // One listener serves both adapters; it reads the item from the adapter it is given, so a
        // tap resolves against whichever list was touched, and items that are not GoodsBean are
        // ignored.
        OnItemClickListener onItemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Object o = adapter.getItem(position);

                if (o instanceof GoodsBean) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    intent.setData(Uri.parse(((GoodsBean) o).getGoodsUrl()));

                    startActivity(intent);
                }
            }
        };

        bannerAdapter.setOnItemClickListener(onItemClickListener);
        adapter.setOnItemClickListener(onItemClickListener);


        viewModel.getBannerGoods().observe(getViewLifecycleOwner(), apiResult -> onBannerResult(bannerAdapter, apiResult));

        viewModel.getPagedGoods().observe(getViewLifecycleOwner(), apiResult -> onGoodsResult(adapter, moreModule, apiResult));
    }

    /**
     * page was already advanced by the last successful result, so this asks for the page after the
     * ones shown.
     */
    private void loadMoreGoods() {
        viewModel.setPagedParams(page);
    }

    private void refreshGoods() {
        page = 1;

        viewModel.setBannerParams();
        viewModel.setPagedParams(page);
    }

    /**
     * An error only shows the message; a success with null data keeps the banners already shown.
     * Other statuses change nothing.
     */
    private void onBannerResult(StoreBannerQAdapter adapter, Resource listResult) {
        switch (listResult.status) {
            case Resource.ERROR:
                ToastUtils.show(requireContext(), listResult.message);
                break;
            case Resource.SUCCESS:
                if (listResult.data != null) {
                    adapter.setList((List) listResult.data);
                }
                break;
        }
    }

    private void onGoodsResult(StoreQAdapter adapter, BaseLoadMoreModule moreModule, Resource listResult) {
        switch (listResult.status) {
            case Resource.ERROR:
                // page is not raised on error, so the next load-more retries the same page.
                moreModule.loadMoreFail();
                binding.refreshLayout.setRefreshing(false);
                break;
            case Resource.SUCCESS:
                // A success with null data changes nothing, page included.
                if (listResult.data != null) {

                    // the first page replaces the list, later pages are appended
                    if (listResult.reqCode == 1) {
                        adapter.setList((List) listResult.data);
                    } else {
                        adapter.addData((Collection) listResult.data);
                    }

                    // An empty page ends load-more; otherwise the adapter may request more on the
                    // next scroll to the bottom.
                    if (((List) listResult.data).size() == 0)
                        moreModule.loadMoreEnd();
                    else
                        moreModule.loadMoreComplete();
                    // Example: a swipe sets page to 1, the answer replaces the grid and page
                    // becomes 2, so the next load-more requests page 2.
                    page++;
                    binding.refreshLayout.setRefreshing(false);
                }
                break;
        }
    }
}
