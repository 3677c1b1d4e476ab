/*
 * Shows the signed-in user's reading history as a paged list that can be pulled to refresh and
 * extended by scrolling. Every request goes through HistoryViewModel with the user's token and the
 * shared page counter. The single LiveData observer either replaces or appends rows, then advances
 * that counter. The list reloads from page 1 on each onResume. Tapping a row opens the comic's
 * detail screen, and the row's button opens the reader through a URI.
 */
package com.dorteno.hsp.samadhicomics.ui.minehistory;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.adapter.HistoryQAdapter;
import com.dorteno.hsp.samadhicomics.model.HistoryBean;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.ui.cartoondetail.CartoonDetailActivity;
import com.dorteno.hsp.samadhicomics.viewmodel.HistoryViewModel;

import java.util.List;

import com.dorteno.hsp.samadhicomics.util.Resource;
import unnamed.LoadMoreView;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import unnamed.StatusBarUtils;

public class MineHistoryActivity extends BaseActivity {

    public HistoryQAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public HistoryViewModel viewModel;
    public BaseLoadMoreModule loadMoreModule;
    public UserInfoBean userInfo;
    /**
     * Next page to request: reset to 1 before a full reload and advanced only by the observer
     * after a successful response, so after page 1 arrives it is 2 and load-more asks for page 2.
     */
    public int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_activity_layout);
        // The light status bar flag needs API 23. The fullscreen layout flags let content draw
        // under the status bar, which initViews offsets with top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        userInfo = new UserInfoBean(this);
        initViews();
        // Listeners created in initViews read viewModel only when they fire, so assigning it
        // afterwards in observeData is enough, and onResume always runs after onCreate.
        observeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on first display and on every return from another screen, so the history
        // is refetched from page 1 each time.
        refreshLayout.setRefreshing(true);
        // Resetting the counter makes the observer replace the list instead of appending to it.
        page = 1;
        viewModel.requestHistory(userInfo.getToken(), page);
    }

    @Override
    public void onSlowClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        }
    }

    public final void initViews() {
        View statusBar = findViewById(R.id.status_and_actionbar);
        ImageView backBtn = findViewById(R.id.back_btn);
        TextView title = findViewById(R.id.title);

        refreshLayout = findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        statusBar.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        backBtn.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts paging so the first page replaces the current rows.
                page = 1;
                viewModel.requestHistory(userInfo.getToken(), page);
            }
        });
        adapter = new HistoryQAdapter(R.layout.mine_history_list_item_layout);

        loadMoreModule = adapter.getLoadMoreModule();
        // The end-of-list view is the view with id load_more_load_end_view_empty inside the
        // load-more item.
        loadMoreModule.setLoadMoreView(new LoadMoreView() {
            @Override
            public View getLoadEndView(BaseViewHolder holder) {
                return holder.getView(R.id.load_more_load_end_view_empty);
            }
        });
        loadMoreModule.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter already points one past the last loaded page, so it is sent as is.
                viewModel.requestHistory(userInfo.getToken(), page);
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The listener's own adapter parameter is wildcard-typed and hides the field, so
                // the typed field is used to get a HistoryBean.
                HistoryBean item = MineHistoryActivity.this.adapter.getItem(position);
                Intent intent = new Intent(MineHistoryActivity.this, CartoonDetailActivity.class);
                intent.putExtra("cid", item.getCid());
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.btn) {
                    HistoryBean item = MineHistoryActivity.this.adapter.getItem(position);
                    // no chapter recorded yet, nothing to continue reading
                    if (item.getNid() == 0) {return;}
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("detail://sanmei/read?nid="+item.getNid()));
                    startActivity(intent);
                }
            }
        });
    }

    public final void observeData() {
        // A provider scoped to this activity returns the same HistoryViewModel across
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(HistoryViewModel.class);
        viewModel.getHistory().observe(this, new Observer<Resource<List<HistoryBean>>>() {
            @Override
            public void onChanged(Resource<List<HistoryBean>> bean) {
                // Statuses other than success and error, and successful responses without data,
                // leave the list and spinner untouched.
                if (bean.status == Resource.SUCCESS && bean.data != null) {
                    // first page replaces the list, later pages are appended
                    if (page  == 1) {
                        adapter.setList(bean.data);
                    } else {
                        adapter.addData(bean.data);
                    }
                    // An empty page ends paging and shows the end view. Any other page lets
                    // scrolling trigger another load.
                    if (bean.data.size() == 0) {
                        loadMoreModule.loadMoreEnd();
                    }else{
                        loadMoreModule.loadMoreComplete();
                    }
                    // The counter also advances after an empty page, for example page 3 empty
                    // gives 4.
                    page++;
                    refreshLayout.setRefreshing(false);
                } else if (bean.status == Resource.ERROR) {
                    // A failed request leaves the counter unchanged, so retrying load-more asks
                    // for the same page again.
                    loadMoreModule.loadMoreFail();
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

}
