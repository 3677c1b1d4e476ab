/*
 * Shows the author's intro text and a paged list of the author's comics in the first profile tab,
 * and opens a comic's detail screen on tap. The UserViewModel comes from the host activity, so the
 * author uid and intro come from the profile loaded there. loadInfo posts the next page number to
 * cartoonParams, and results arrive through observeCartoons and are appended to the list. page
 * advances only when a result brings items. A scroll listener calls loadInfo again whenever
 * scrolling stops with the last row visible.
 */
package com.dorteno.hsp.samadhicomics.ui.author;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorteno.hsp.samadhicomics.BaseFragment;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.adapter.AuthorInfoListAdapter;
import com.dorteno.hsp.samadhicomics.adapter.BaseAdapter;
import com.dorteno.hsp.samadhicomics.model.CartoonBean;
import com.dorteno.hsp.samadhicomics.ui.cartoondetail.CartoonDetailActivity;
import com.dorteno.hsp.samadhicomics.viewmodel.UserViewModel;

import java.util.HashMap;
import java.util.List;

import com.dorteno.hsp.samadhicomics.util.Resource;
import unnamed.ToastUtils;

public class AuthorInfoFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public AuthorInfoListAdapter adapter;

    /**
     * Number of pages loaded so far. loadInfo asks for page + 1, so the first request is for page
     * "1".
     */
    public int page = 0;
    public TextView authorInfoText;
    public UserViewModel userViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.author_info_fragment_layout, container, false);
        this.initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Scoped to the activity, so it shares the profile that AuthorActivity loaded and the
        // cartoon results with it.
        userViewModel = ViewModelProviders.of(getActivity()).get(UserViewModel.class);

        //view
        userViewModel.observeCartoons().observe(getViewLifecycleOwner(), new Observer<Resource<List<CartoonBean>>>() { //UI层观察LiveData数据
            @Override
            public void onChanged(Resource<List<CartoonBean>> resultBean) {
                switch (resultBean.status) {
                    case Resource.SUCCESS:
                        List<CartoonBean> data = resultBean.data;
                        // An empty page leaves page unchanged, so the next scroll to the end asks
                        // for the same page again. For example, after two non-empty pages page is
                        // 2 and the next request is for "3".
                        if (data.size() > 0) {
                            // addItems appends, so the rows of earlier pages stay in the list.
                            adapter.addItems(data);
                            page++;
                        }
                        break;
                    case Resource.ERROR:
                        ToastUtils.show(getContext(), resultBean.message);
                        break;
                }
            }
        });

        //初始化
        this.loadInfo();
    }

    public final void initViews(View rootView) {
        authorInfoText = rootView.findViewById(R.id.author_info_text);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        adapter = new AuthorInfoListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = lm.findLastVisibleItemPosition();
                // Acts only once scrolling has stopped and the list has rows. For example, with 10
                // rows totalItemCount is 9, and a last visible position of 9 loads the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lm.getItemCount() > 0) {
                    int totalItemCount = lm.getItemCount() - 1;
                    if (totalItemCount == lastVisibleItem) {//最后一个可见项等于Footer
                        loadInfo();
                    }
                }
            }
        });

        //adapter
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {//设置监听器，重写onItemClick()方法
            @Override
            public void onItemClick(BaseAdapter adapter, int position, View view) {
                // The item at the tapped position is a comic, and its id goes to the detail screen
                // as "cid".
                CartoonBean cartoonItem = (CartoonBean) adapter.getItem(position);
                Intent intent = new Intent(getContext(), CartoonDetailActivity.class);
                intent.putExtra("cid", cartoonItem.getId());
                AuthorInfoFragment.this.startActivity(intent);
            }
        });

    }

    /**
     * Reads the uid and intro from the shared profile, so it needs a successful profile result. It
     * also sets the intro text again on every page load.
     */
    public final void loadInfo() {
        HashMap map = new HashMap<>();
        map.put("auid", userViewModel.userInfo.getValue().data.getUid());
        // The page is sent as a decimal string, one above the count of pages loaded so far.
        map.put("page", "" + (page + 1));
        authorInfoText.setText(userViewModel.userInfo.getValue().data.getIntro());
        userViewModel.cartoonParams.setValue(map);
    }

    /**
     * The arguments bundle is empty; all data comes from the activity-scoped UserViewModel.
     */
    public static AuthorInfoFragment newInstance() {
        Bundle args = new Bundle();
        AuthorInfoFragment fragment = new AuthorInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static AuthorInfoListAdapter getAdapter(AuthorInfoFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Returns the current page value and then increments it, which moves the next requested page
     * up by one.
     */
    public static int nextPage(AuthorInfoFragment fragment) {
        return fragment.page++;
    }
}
