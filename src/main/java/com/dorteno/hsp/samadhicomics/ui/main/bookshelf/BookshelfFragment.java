/*
 * Lists the logged-in user's collected comics with pull-to-refresh and paged loading on scroll.
 * Every request goes through CollectViewModel.requestCollects with the stored token and the shared
 * page counter. Every answer comes back through the LiveData observed in onViewCreated to
 * onCollectResult, which replaces the list for page 1, appends otherwise, and then advances the
 * counter. onResume and a swipe reset the counter to 1, while load-more reuses its current value.
 * onResume needs mViewModel, which onViewCreated sets first. A user who is not logged in gets an
 * emptied list, which shows the empty-shelf view.
 */
package com.dorteno.hsp.samadhicomics.ui.main.bookshelf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorteno.hsp.samadhicomics.BaseFragment;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.adapter.CollectQAdapter;
import com.dorteno.hsp.samadhicomics.model.CartoonBean;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.ui.cartoondetail.CartoonDetailActivity;
import com.dorteno.hsp.samadhicomics.ui.main.MainActivity;
import com.dorteno.hsp.samadhicomics.viewmodel.CollectViewModel;

import java.util.Collection;
import java.util.List;

import com.dorteno.hsp.samadhicomics.util.Resource;
import unnamed.StatusBarUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import unnamed.LoadMoreView;

public class BookshelfFragment extends BaseFragment {
    private SwipeRefreshLayout refreshLayout;
    private CollectQAdapter adapter;
    /**
     * Kept from the adapter so onCollectResult can mark each load-more as failed, ended or
     * complete.
     */
    private BaseLoadMoreModule loadMoreModule;

    private UserInfoBean userInfo;

    private CollectViewModel mViewModel;

    /**
     * Next page to request, shared by onResume, refreshData, loadNextPage and onCollectResult;
     * while it is 1, a result replaces the list instead of being appended.
     */
    private int page = 1;

    /**
     * The arguments bundle stays empty; this class reads nothing from it.
     */
    public static BookshelfFragment newInstance() {
        BookshelfFragment fragment = new BookshelfFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onSlowClick(View v) {
        // Only the "next" button of the empty-shelf view reaches this handler. The cast assumes
        // the host activity is MainActivity, whose discover tab (item3) is its second page.
        if (v.getId() == R.id.next) {
            ((MainActivity) requireActivity()).viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userInfo = new UserInfoBean(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookshelf, container, false);
        View topLayout = view.findViewById(R.id.status_and_actionbar);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        // Top padding equal to the status bar height keeps the header's content below the status
        // bar.
        topLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(requireContext()), 0 ,0);

        refreshLayout.setOnRefreshListener(this::refreshData);

        adapter = new CollectQAdapter(R.layout.item_bookshelf_list);
        loadMoreModule = adapter.getLoadMoreModule();

        // Only the end view is overridden, returning the view with that id from the load-more
        // holder; the other load-more states keep LoadMoreView's behaviour.
        LoadMoreView loadMoreView = new LoadMoreView() {
            @Override
            public View getLoadEndView(BaseViewHolder holder) {
                return holder.getView(R.id.load_more_load_end_view_empty);
            }
        };
        loadMoreModule.setLoadMoreView(loadMoreView);

        // Requests the current page value, which the last successful result has already advanced
        // past the page on screen.
        loadMoreModule.setOnLoadMoreListener(this::loadNextPage);

        recyclerView.setAdapter(adapter);

        // Inflated without a parent since the adapter hosts it; the adapter shows it while its
        // list is empty, and its next button is handled by this fragment.
        View emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.empty_bookshelf, null, false);
        emptyView.findViewById(R.id.next).setOnClickListener(this);
        adapter.setEmptyView(emptyView);

        final int itemDecorationPadding = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        final int outestPadding = getResources().getDimensionPixelOffset(R.dimen.dp_20);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // three columns: outer edges get the wide margin, the middle column narrow margins on both sides
                final int itemPosition = parent.getChildAdapterPosition(view);
                // Position within a row of three: position 4 gives 4 % 3 = 1, the middle column
                // with dp_10 on both sides, and 5 gives the right column. RecyclerView.NO_POSITION
                // (-1) gives -1 in Java, so none of the flags hold and the item gets no offsets.
                boolean isLeft = (itemPosition % 3) == 0;
                boolean isMiddle = (itemPosition % 3) == 1;
                boolean isRight = (itemPosition % 3) == 2;

                if (isLeft) {
                    outRect.left = outestPadding;
                } else if (isMiddle) {
                    outRect.left = itemDecorationPadding;
                    outRect.right = itemDecorationPadding;
                } else if (isRight) {
                    outRect.right = outestPadding;
                }
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Reads from the fragment's adapter field rather than the parameter; the comic's
                // id travels to the detail screen as the cid extra.
                final CartoonBean cartoon = BookshelfFragment.this.adapter.getItem(position);
                Intent intent = new Intent(requireContext(), CartoonDetailActivity.class);
                intent.putExtra("cid", cartoon.getId());

                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A true result from getLoginToken counts as logged in. The spinner is turned on by hand
        // because this load is not started by a swipe, and page 1 is fetched on every resume, so
        // the shelf reloads after returning from another screen.
        if (userInfo.getLoginToken()) {
            refreshLayout.setRefreshing(true);
            page = 1;
            mViewModel.requestCollects(userInfo.getToken(), page);
        } else {
            // Clearing the data leaves the adapter empty, so the empty-shelf view appears.
            adapter.setList(null);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The view model is scoped to this fragment, while the observer is tied to the view's
        // lifecycle.
        mViewModel = new ViewModelProvider(this).get(CollectViewModel.class);

        mViewModel.getCollects().observe(getViewLifecycleOwner(), this::onCollectResult);
    }


    /**
     * The swipe itself shows the spinner; onCollectResult turns it off.
     */
    private void refreshData() {
        page = 1;
        mViewModel.requestCollects(userInfo.getToken(), page);
    }

    private void loadNextPage() {
        mViewModel.requestCollects(userInfo.getToken(), page);
    }

    /**
     * Statuses other than ERROR and SUCCESS fall through the switch with no effect.
     */
    private void onCollectResult(Resource listResult) {
        switch (listResult.status) {
            case Resource.ERROR:
                // page is left as it was, so the next load-more retries the same page.
                loadMoreModule.loadMoreFail();
                refreshLayout.setRefreshing(false);

                break;
            case Resource.SUCCESS:
                // On success with null data, the page counter stays as it is; the refresh and the
                // load-more end as for an empty page.
                if (listResult.data == null) {
                    loadMoreModule.loadMoreEnd();
                    refreshLayout.setRefreshing(false);
                    break;
                }

                // Example: onResume sets page to 1, the first answer replaces the list and page
                // becomes 2; a load-more then asks for page 2 and its answer is appended.
                if (page == 1)
                    adapter.setList((List) listResult.data);
                else
                    adapter.addData((Collection) listResult.data);

                // An empty page ends load-more and shows the end view; any other size lets the
                // next scroll to the bottom trigger another load.
                if (((List) listResult.data).size() == 0)
                    loadMoreModule.loadMoreEnd();
                else
                    loadMoreModule.loadMoreComplete();

                // The counter advances even when the page came back empty.
                page++;
                refreshLayout.setRefreshing(false);

                break;
        }
    }
}
