/*
 * Lists the users the current user follows, page by page, with an unfollow button on each row.
 * Results from FollowViewModel's following data replace or extend the adapter depending on
 * refreshing, and each success advances page. Reaching the bottom of the list requests the current
 * page. A successful unfollow resets to page 1 and reloads, and tapping a row opens AuthorActivity
 * for that user's uid.
 */
package com.dorteno.hsp.samadhicomics.ui.follow;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.adapter.BaseAdapter;
import com.dorteno.hsp.samadhicomics.adapter.FollowListAdapter;
import com.dorteno.hsp.samadhicomics.model.UserBean;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.ui.author.AuthorActivity;
import com.dorteno.hsp.samadhicomics.viewmodel.FollowViewModel;

import java.util.List;

import com.dorteno.hsp.samadhicomics.util.Resource;
import unnamed.StatusBarUtils;

/**
 * 关注列表
 */
public class MyFollowActivity extends BaseActivity {
    public View actionBarLayout;
    public RecyclerView recyclerView;
    public ImageView backButton;
    public TextView titleView;
    public FollowViewModel followViewModel;
    public FollowListAdapter followAdapter;
    public UserInfoBean userInfo;
    /**
     * Next page number to request, sent as a string; a reload resets it to 1.
     */
    public int page = 1;
    /**
     * Whether the next following result replaces (true) or is appended to (false) the adapter's
     * items.
     */
    public boolean refreshing = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_collect_activity_layout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        userInfo = new UserInfoBean(this);
        // initViews runs first here, so followAdapter exists before observeData registers its
        // observer and sends the first request.
        initViews();
        observeData();
    }

    public final void observeData() {
        followViewModel = ViewModelProviders.of(this).get(FollowViewModel.class);
        followViewModel.getFollowing().observe(this, new Observer<Resource<List<UserBean>>>() {
            @Override
            public void onChanged(Resource<List<UserBean>> result) {
                if(result.status == Resource.SUCCESS) { //成功
                    if(refreshing) { //刷新列表的新数据
                        followAdapter.setItems(result.data);
                    } else { //添加新数据到列表
                        followAdapter.addItems(result.data);
                    }
                    // Advances only on success. With page at 2 after the first load, a scroll to
                    // the end requests "2" and appends. A failed request leaves page alone, so the
                    // same page is asked for again next time.
                    page++;
                }
            }
        });

        followViewModel.getUnfollowResult().observe(this, new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> result) {
                if(result.status == Resource.SUCCESS) {
                    // Rewinds to page 1 so the next result replaces the list with a fresh first
                    // page after the unfollow.
                    setRefreshState(true);
                    followViewModel.requestFollowing(userInfo.getToken(), "" + page);
                }
            }
        });

        // First request asks for page 1 with refreshing true.
        followViewModel.requestFollowing(userInfo.getToken(), "" + page);
    }

    public final void initViews() {
        actionBarLayout = findViewById(R.id.status_and_actionbar);
        recyclerView = findViewById(R.id.recycler_view);
        backButton = findViewById(R.id.back_btn);
        titleView = findViewById(R.id.title);
        titleView.setText(R.string.mine_follow);

        actionBarLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        followAdapter = new FollowListAdapter();
        recyclerView.setAdapter(followAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Triggers only when scrolling is idle, the list is non-empty and the last row is
                // visible.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.getItemCount() > 0 &&
                        (lastVisibleItem + 1) == layoutManager.getItemCount()) {
                    // Page 1 still replaces the list: a reload from page 1 is pending or failed.
                    setRefreshState(page == 1);
                    followViewModel.requestFollowing(userInfo.getToken(), "" + page);
                }
            }
        });

        followAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, int position, View view) {
                UserBean userBean = (UserBean) adapter.getItem(position);

                Intent intent = new Intent(MyFollowActivity.this, AuthorActivity.class);
                intent.putExtra("uid", userBean.getUid());
                startActivity(intent);
            }
        });
        followAdapter.setOnItemChildClickListener(new BaseAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseAdapter adapter, int position, View v) {
                UserBean userBean = (UserBean) adapter.getItem(position);
                if (v.getId() == R.id.follow_btn) {
                    // Every row's button requests an unfollow; this list has no follow path.
                    followViewModel.requestUnfollow(userInfo.getToken(), userBean.getUid());
                }
            }
        });

        // Back finishes the activity through a plain click listener.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * true sets page back to 1 and makes the next result replace the list; false keeps page and
     * makes the next result append.
     */
    public final void setRefreshState(boolean refresh) {
        if (refresh) page = 1;
        refreshing = refresh;
    }
}
