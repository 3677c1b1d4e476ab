/*
 * Shows recommended keywords and the user's search history as two tappable lists, and submits a
 * search on the activity-scoped SearchViewModel when an item is tapped. Each time its view is
 * created it calls setSearchDataToken and fills both lists from observeSearchBean. The history
 * section is hidden when the history is null or empty. The delete button first asks for
 * confirmation, then calls setDeleteHistoryToken. A successful delete calls setSearchDataToken
 * again.
 */
package com.dorteno.hsp.samadhicomics.ui.search;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorteno.hsp.samadhicomics.BaseFragment;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.adapter.SearchFlowQAdapter;
import com.dorteno.hsp.samadhicomics.dialog.CommonDialog;
import com.dorteno.hsp.samadhicomics.model.SearchBean;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.viewmodel.SearchViewModel;

import java.util.List;

import com.dorteno.hsp.samadhicomics.util.Resource;
import com.dorteno.hsp.samadhicomics.slowclick.OnSlowClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class SearchInitFragment extends BaseFragment {

    public SearchFlowQAdapter hotAdapter;
    public SearchFlowQAdapter historyAdapter;
    public View historyLayout;
    public SearchViewModel viewModel;
    public UserInfoBean userInfo;

    /**
     * Arguments are an empty Bundle, so the fragment needs nothing passed in.
     */
    public static SearchInitFragment newInstance() {
        Bundle args = new Bundle();
        SearchInitFragment fragment = new SearchInitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs before onViewCreated assigns viewModel and userInfo. The listeners set here read those
     * fields only when tapped, and by then both are set.
     */
    public final void initViews(View v) {
        RecyclerView hotFlowLayout = v.findViewById(R.id.hot_flow_layout);
        RecyclerView historyFlowLayout = v.findViewById(R.id.history_flow_layout);
        ImageView deleteBtn = v.findViewById(R.id.delete_btn);
        historyLayout = v.findViewById(R.id.history_layout);

        // Both lists use the same item layout but have separate adapters, because each click
        // listener reads the item from its own adapter.
        hotFlowLayout.setAdapter(hotAdapter = new SearchFlowQAdapter(R.layout.search_hot_list_item_layout));
        historyFlowLayout.setAdapter(historyAdapter = new SearchFlowQAdapter(R.layout.search_hot_list_item_layout));
        hotAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                viewModel.submitSearch(userInfo.getToken(), hotAdapter.getItem(position));
            }
        });
        historyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                viewModel.submitSearch(userInfo.getToken(), historyAdapter.getItem(position));
            }
        });
        deleteBtn.setOnClickListener(new OnSlowClickListener() {
            @Override
            public void onSlowClick(View v) {
                // The dialog goes on the child fragment manager, which ties it to this fragment.
                // Cancel has a null listener and changes nothing.
                new CommonDialog.Builder(requireContext()).setMessage(R.string.del_search_history_msg).
                        setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming calls setDeleteHistoryToken. The delete-history observer then
                                // calls setSearchDataToken again once that call reports status 0.
                                viewModel.setDeleteHistoryToken(userInfo.getToken());
                                dialog.dismiss();
                            }
                        }).setNegativeButton(R.string.cancel, null).build().show(getChildFragmentManager(), "del history dialog");
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.search_init_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews(view);

        userInfo = new UserInfoBean(requireContext());
        // The view model is taken from the activity's scope, so these calls act on the same
        // instance that SearchActivity and SearchResultFragment observe.
        viewModel = new ViewModelProvider(requireActivity()).get(SearchViewModel.class);
        // Observers use the view lifecycle. When the result fragment replaces this one they are
        // removed with the view, and they are registered again when the view is recreated after a
        // pop.
        viewModel.observeSearchBean().observe(getViewLifecycleOwner(), new Observer<Resource<SearchBean>>() {
            @Override
            public void onChanged(Resource<SearchBean> result) {
                if (result.status == Resource.SUCCESS && result.data != null) {
                    // The recommended list is replaced on every success. History is handled
                    // separately because it can be null.
                    hotAdapter.setList(result.data.getRecommend());
                    List<String> history=result.data.getHistory();
                    // A null or empty history hides the whole section and empties its adapter. For
                    // example, a history of ["a"] shows the section with one item.
                    if (history==null || history.size()==0){
                        historyLayout.setVisibility(View.GONE);
                        historyAdapter.setList(null);
                    } else {
                        historyAdapter.setList(result.data.getHistory());
                        historyLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        viewModel.observeDeleteHistory().observe(getViewLifecycleOwner(), new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> result) {
                // Only a successful delete-history call triggers setSearchDataToken. Failures change
                // neither list.
                if (result.status == Resource.SUCCESS) viewModel.setSearchDataToken(userInfo.getToken());
            }
        });

        // Runs on every view creation, including a return from the result fragment, so both lists
        // are requested again.
        viewModel.setSearchDataToken(userInfo.getToken());
    }
}
