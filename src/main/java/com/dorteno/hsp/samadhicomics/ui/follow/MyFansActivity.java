/*
 * Lists the current user's fans page by page and lets the user follow or unfollow each one from
 * the row's button. The fields page and refreshing are shared between the FollowViewModel
 * observers and the scroll listener. A successful fans result either replaces or extends the
 * adapter contents, then advances page. Reaching the bottom of the list asks for the next page,
 * while a successful follow or unfollow resets to page 1 and reloads the whole list. Tapping a row
 * opens AuthorActivity for that user's uid.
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
import com.dorteno.hsp.samadhicomics.adapter.FansListAdapter;
import com.dorteno.hsp.samadhicomics.model.UserBean;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.ui.author.AuthorActivity;
import com.dorteno.hsp.samadhicomics.viewmodel.FollowViewModel;

import java.util.List;

import com.dorteno.hsp.samadhicomics.util.Resource;
import com.dorteno.hsp.samadhicomics.slowclick.OnSlowClickListener;
import unnamed.StatusBarUtils;

public class MyFansActivity extends BaseActivity {
    public View actionBarLayout;
    public RecyclerView recyclerView;
    public ImageView backButton;
    public TextView titleView;
    public FollowViewModel followViewModel;
    public FansListAdapter fansAdapter;
    public UserInfoBean userInfo;
    /**
     * Next page to request; it starts at 1 and goes up by one after each successful fans result.
     */
    public int page = 1;
    /**
     * True when the next fans result should replace the list rather than be appended; the first
     * load replaces.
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

        // observeData runs before initViews and already sends a request, yet its observer uses
        // fansAdapter. This works because LiveData delivers to an observer only once the activity
        // is at least started, which is after onCreate has built the adapter.
        observeData();
        initViews();
    }

    public final void observeData() {
        followViewModel = ViewModelProviders.of(this).get(FollowViewModel.class);
        followViewModel.getFans().observe(this, new Observer<Resource<List<UserBean>>>() {
            @Override
            public void onChanged(Resource<List<UserBean>> result) {
                if(result.status == Resource.SUCCESS) { //成功
                    if(refreshing) { //刷新列表的新数据
                        fansAdapter.setItems(result.data);
                    } else { //添加新数据到列表
                        fansAdapter.addItems(result.data);
                    }
                    // Example: the first load asks for "1", succeeds and leaves page at 2, so the
                    // next bottom-of-list load asks for "2" and appends. Results with any other
                    // status leave page and the list untouched.
                    page++;
                }
            }
        });

        followViewModel.getFollowResult().observe(this, new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> result) {
                if(result.status == Resource.SUCCESS) {
                    // Reloads from page 1 so fresh data replaces the whole list rather than
                    // patching one row.
                    setRefreshState(true);
                    followViewModel.requestFans(userInfo.getToken(), "" + page);
                }
            }
        });

        followViewModel.getUnfollowResult().observe(this, new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> result) {
                if(result.status == Resource.SUCCESS) {
                    setRefreshState(true);
                    // Same full reload as after a follow.
                    followViewModel.requestFans(userInfo.getToken(), "" + page);
                }
            }
        });

        // First request, for page 1 with refreshing true, so its result replaces the empty list.
        followViewModel.requestFans(userInfo.getToken(), "" + page);
    }

    public final void initViews() {
        actionBarLayout = findViewById(R.id.status_and_actionbar);
        recyclerView = findViewById(R.id.recycler_view);
        backButton = findViewById(R.id.back_btn);
        titleView = findViewById(R.id.title);
        titleView.setText(R.string.my_fans);

        actionBarLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        fansAdapter = new FansListAdapter();
        recyclerView.setAdapter(fansAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Fires only when scrolling has stopped, the list is non-empty and the last item
                // is visible, so an empty list never triggers paging.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.getItemCount() > 0 && (lastVisibleItem + 1) == layoutManager.getItemCount()) {
                    // Page 1 still replaces the list: a reload from page 1 is pending or failed.
                    setRefreshState(page == 1);
                    followViewModel.requestFans(userInfo.getToken(), "" + page);
                }
            }
        });

        fansAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, int position, View view) {
                // The adapter returns the row's item, which is cast to UserBean.
                UserBean userBean = (UserBean) adapter.getItem(position);

                Intent intent = new Intent(MyFansActivity.this, AuthorActivity.class);
                intent.putExtra("uid", userBean.getUid());
                startActivity(intent);
            }
        });
        fansAdapter.setOnItemChildClickListener(new BaseAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseAdapter adapter, int position, View v) {
                UserBean userBean = (UserBean) adapter.getItem(position);
                if(v.getId() == R.id.follow_btn) {
                    if(userBean.getIsAttention()) { //已关注，则取消关注
                        followViewModel.requestUnfollow(userInfo.getToken(), userBean.getUid());
                    } else { //未关注，则关注
                        followViewModel.requestFollow(userInfo.getToken(), userBean.getUid());
                    }
                }
            }
        });

        // Back finishes the activity through OnSlowClickListener, whose onSlowClick receives the
        // click.
        backButton.setOnClickListener(new OnSlowClickListener() {
            @Override
            public void onSlowClick(View v) {
                finish();
            }
        });
    }

    /**
     * Passing true rewinds page to 1 and marks the next result as a replacement; passing false
     * keeps page so the next result is appended.
     */
    public final void setRefreshState(boolean refresh) {
        if(refresh) page = 1;
        refreshing = refresh;
    }
}
