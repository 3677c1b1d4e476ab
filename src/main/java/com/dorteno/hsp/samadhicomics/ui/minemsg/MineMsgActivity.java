/*
 * Shows a paged list of system messages for the signed-in user, using CommentViewModel with the
 * user's token and a shared page counter. Refresh, load-more and the initial request all go
 * through requestComments. The observer fills the adapter and advances the counter. The first page
 * is requested only once, after the observer is set up in observeData, so returning to this screen
 * does not reload it.
 */
package com.dorteno.hsp.samadhicomics.ui.minemsg;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.adapter.SysMsgQAdapter;
import com.dorteno.hsp.samadhicomics.model.SysMsgBean;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.viewmodel.CommentViewModel;

import java.util.List;

import com.dorteno.hsp.samadhicomics.util.Resource;
import unnamed.LoadMoreView;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import unnamed.StatusBarUtils;

public class MineMsgActivity extends BaseActivity {

    public SysMsgQAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public CommentViewModel viewModel;
    public BaseLoadMoreModule loadMoreModule;
    public UserInfoBean userInfo;

    /**
     * Next page to request. Refresh resets it to 1, and each successful response raises it by one.
     */
    public int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_msg_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        userInfo = new UserInfoBean(this);
        initViews();
        observeData();
    }

    @Override
    public void onSlowClick(View v) {
        if (v.getId() == R.id.back_btn) {
            // Back closes this activity directly with finish().
            finish();
        }
    }

    public final void initViews() {
        View statusBar = findViewById(R.id.status_and_actionbar);
        ImageView backBtn = findViewById(R.id.back_btn);
        refreshLayout = findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        statusBar.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        backBtn.setOnClickListener(this);
        adapter = new SysMsgQAdapter(R.layout.mine_msg_item_layout);
        recyclerView.setAdapter(adapter);
        loadMoreModule = adapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more sends the counter as is, since the observer has already moved it past
                // the last loaded page.
                viewModel.requestComments(userInfo.getToken(), page);
            }
        });
        loadMoreModule.setLoadMoreView(new LoadMoreView() {
            @Override
            public View getLoadEndView(BaseViewHolder holder) {
                return holder.getView(R.id.load_more_load_end_view_empty);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from the first page.
                page = 1;
                viewModel.requestComments(userInfo.getToken(), page);
            }
        });
    }

    public final void observeData() {
        viewModel = new ViewModelProvider(this).get(CommentViewModel.class);
        viewModel.getComments().observe(this, new Observer<Resource<List<SysMsgBean>>>() {
            @Override
            public void onChanged(Resource<List<SysMsgBean>> bean) {
                if (bean.status == Resource.SUCCESS && bean.data != null) {
                    // first page replaces the list, later pages are appended
                    if (bean.reqCode == 1) {
                        adapter.setList(bean.data);
                    } else {
                        adapter.addData(bean.data);
                    }
                    // An empty page ends paging, while a non-empty one allows further loads.
                    if (bean.data.size() == 0) {
                        loadMoreModule.loadMoreEnd();
                    } else {
                        loadMoreModule.loadMoreComplete();
                    }
                    page++;
                    refreshLayout.setRefreshing(false);
                } else if (bean.status == Resource.ERROR) {
                    // On error the counter stays put, so the next load-more retries the same page.
                    loadMoreModule.loadMoreFail();
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        // The initial spinner and first request happen here, once per creation of the activity.
        refreshLayout.setRefreshing(true);
        viewModel.requestComments(userInfo.getToken(), page);
    }
}
