/*
 * Shows a paged list of CartoonBean entries that CollectViewModel loads for the stored user token,
 * with pull-to-refresh, load-more, and a tap that opens CartoonDetailActivity with the item's id
 * as "cid". The page field is shared state: onResume and pull-to-refresh reset it to 1, load-more
 * requests its current value, and the observer advances it after each successful page. Every
 * request ends in the one getCollects observer, which replaces or appends the list and tells the
 * load-more module whether more may follow.
 */
package com.dorteno.hsp.samadhicomics.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.adapter.CollectQAdapter;
import com.dorteno.hsp.samadhicomics.model.CartoonBean;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.ui.cartoondetail.CartoonDetailActivity;
import com.dorteno.hsp.samadhicomics.viewmodel.CollectViewModel;

import java.util.List;

import com.dorteno.hsp.samadhicomics.util.Resource;
import unnamed.LoadMoreView;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import unnamed.StatusBarUtils;

public class MineCollectActivity extends BaseActivity {
    public SwipeRefreshLayout refreshLayout;

    public CollectQAdapter adapter;
    public BaseLoadMoreModule loadMoreModule;
    public CollectViewModel viewModel;

    public UserInfoBean userInfo;

    /**
     * Next page to request, starting at 1; only the SUCCESS branch advances it, so a failed
     * load-more asks for the same page again.
     */
    public int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_collect_activity_layout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        userInfo = new UserInfoBean(this);

        initViews();
        observeViewModel();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after onCreate and on every return, reloading from page 1 so the list is replaced
        // rather than appended; viewModel is set by then because observeViewModel runs in
        // onCreate.
        refreshLayout.setRefreshing(true);
        page = 1;
        viewModel.requestCollects(userInfo.getToken(), page);
    }

    @Override
    public void onSlowClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            onBackPressed();
        }
    }

    public final void initViews() {
        View statusAndActionBar = findViewById(R.id.status_and_actionbar);
        ImageView backBtn = findViewById(R.id.back_btn);
        refreshLayout = findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        statusAndActionBar.setPadding(0, StatusBarUtils.getStatusBarHeight(this),0,0);

        backBtn.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same page-1 reload as onResume, without setting the spinner, since the swipe
                // gesture already shows it.
                page = 1;
                viewModel.requestCollects(userInfo.getToken(), page);
            }
        });

        adapter = new CollectQAdapter(R.layout.mine_collect_list_item_layout);
        loadMoreModule = adapter.getLoadMoreModule();
        // Only the end-of-list view is swapped, for the view with id load_more_load_end_view_empty
        // inside the holder.
        loadMoreModule.setLoadMoreView(new LoadMoreView() {
            @Override
            public View getLoadEndView(BaseViewHolder baseViewHolder) {
                return baseViewHolder.getView(R.id.load_more_load_end_view_empty);
            }
        });
        loadMoreModule.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // No reset here, because page already points past the last loaded page; for
                // example, after page 1 succeeds page is 2, so this asks for page 2.
                viewModel.requestCollects(userInfo.getToken(), page);
            }
        });

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                CartoonBean item = adapter.getItem(position);

                Intent intent = new Intent(MineCollectActivity.this, CartoonDetailActivity.class);
                // The tapped item's id is the only data passed to the detail screen.
                intent.putExtra("cid", item.getId());
                startActivity(intent);
            }
        });
    }

    public final void observeViewModel() {
        // Created here rather than in initViews; the listeners set up there read viewModel only
        // when they fire, which is after this assignment.
        viewModel = new ViewModelProvider(this).get(CollectViewModel.class);
        viewModel.getCollects().observe(this, new Observer<Resource<List<CartoonBean>>>() {
            @Override
            public void onChanged(Resource<List<CartoonBean>> result) {
                if (result.status == Resource.SUCCESS && result.data != null) {
                    // Page 1 results go through setList. Later pages are appended with addData.
                    if (page == 1) {
                        adapter.setList(result.data);
                    } else {
                        adapter.addData(result.data);
                    }

                    // An empty page marks the end and stops further load-more calls, while any
                    // non-empty page, even a short one, allows another request. Trace: page 1 with
                    // items gives setList, loadMoreComplete and page 2; an empty page 2 gives
                    // addData of nothing, loadMoreEnd and page 3.
                    if (result.data.size() == 0) {
                        loadMoreModule.loadMoreEnd();
                    } else {
                        loadMoreModule.loadMoreComplete();
                    }

                    page++;
                    refreshLayout.setRefreshing(false);
                } else if (result.status == Resource.ERROR) {
                    // On error page stays where it is and the load-more footer shows its failure
                    // state; the spinner stops in both branches.
                    loadMoreModule.loadMoreFail();
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
