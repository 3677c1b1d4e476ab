package com.dorteno.hsp.samadhicomics.ui.search;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorteno.hsp.samadhicomics.BaseFragment;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.adapter.SearchRecommendQAdapter;
import com.dorteno.hsp.samadhicomics.adapter.SearchResultQAdapter;
import com.dorteno.hsp.samadhicomics.model.CartoonBean;
import com.dorteno.hsp.samadhicomics.model.SearchResultBean;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.viewmodel.SearchViewModel;

import com.dorteno.hsp.samadhicomics.util.Resource;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class SearchResultFragment extends BaseFragment {

    public SearchResultQAdapter resultAdapter;
    public SearchRecommendQAdapter recommendAdapter;

    public View contentView;
    /**
     * Spacing in pixels. It is set in onViewCreated after initViews, but the item decoration only
     * reads it at layout time.
     */
    public int itemSpacing;
    public UserInfoBean userInfo;
    public SearchViewModel viewModel;

    public static SearchResultFragment newInstance() {
        Bundle args = new Bundle();
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public final void initViews(View v) {
        contentView = v.findViewById(R.id.content);
        RecyclerView resultList = v.findViewById(R.id.result_list);
        RecyclerView recommendList = v.findViewById(R.id.recommend_list);
        resultList.setAdapter(resultAdapter = new SearchResultQAdapter(R.layout.search_result_list_item));
        recommendList.setAdapter(recommendAdapter = new SearchRecommendQAdapter(R.layout.search_more_recommend_list_item));
        recommendList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // position % 2 treats even positions as the left column and odd positions as the
                // right. A view with no layout position gives -1, matches neither branch and only
                // gets a top offset.
                int position = parent.getChildLayoutPosition(view);
                int column = position % 2;
                if (column == 0) {
                    // The outer edge gets full spacing and the inner edge a third. With
                    // itemSpacing 60, an even item gets left 60 and right 20, and an odd item gets
                    // left 20 and right 60.
                    outRect.left = itemSpacing;
                    outRect.right = itemSpacing / 3;
                } else if (column == 1) {
                    outRect.right = itemSpacing;
                    outRect.left = itemSpacing / 3;
                }
                // Integer arithmetic: 60 * 3 / 4 = 45 pixels above each item.
                outRect.top = itemSpacing * 3 / 4;
            }
        });
        resultAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                CartoonBean bean = resultAdapter.getItem(position);
                // Items with nid 0 are ignored and start nothing.
                if (bean.getNid() == 0) return;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("detail://sanmei/read?nid=" + bean.getNid()));
                startActivity(intent);
            }
        });
        recommendAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                CartoonBean bean = recommendAdapter.getItem(position);
                if (bean.getNid() == 0) return;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("detail://sanmei/read?nid=" + bean.getNid()));
                startActivity(intent);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Created here so it exists before the observer registered in onViewCreated reads the
        // token.
        userInfo = new UserInfoBean(requireContext());
        return inflater.inflate(R.layout.search_result_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
        // Adding 0.5 before the cast rounds to the nearest pixel, for example 52.5 becomes 53.
        itemSpacing = (int) (getResources().getDimension(R.dimen.dp_20) + 0.5f);

        viewModel = new ViewModelProvider(requireActivity()).get(SearchViewModel.class);
        viewModel.observeSearchResult().observe(getViewLifecycleOwner(), new Observer<Resource<SearchResultBean>>() {
            @Override
            public void onChanged(Resource<SearchResultBean> result) {
                if (result.status == Resource.SUCCESS && result.data != null) {
                    // The content view is shown only after a successful result arrives.
                    contentView.setVisibility(View.VISIBLE);
                    resultAdapter.setList(result.data.getCartoon());
                    recommendAdapter.setList(result.data.getCartoonlist());
                    // A successful search calls setSearchDataToken, the same call SearchInitFragment
                    // makes when its view is created.
                    viewModel.setSearchDataToken(userInfo.getToken());
                }
                // Both success and error hide the activity's drop-down, while loading leaves it
                // open. The cast requires this fragment to be hosted by SearchActivity.
                if (result.status != Resource.LOADING) {
                    SearchActivity activity = ((SearchActivity) requireActivity());
                    activity.dropWindow.setVisibility(View.GONE);
                }
            }
        });
    }
}
