/*
 * Shows a comic catalogue filtered by two rows of categories. Category lists come from
 * FindViewModel, and comics for the selected pair are requested a page at a time and shown in a
 * three-column list that loads more as it scrolls. Two LiveData observers drive the UI: the
 * categories result fills both category adapters and the header text, and each list result
 * replaces or extends the list and advances page. Category changes, swipe refresh and onResume
 * call loadData, which restarts at page 1, while load-more asks for the current page. initViews
 * must run before the observers and onResume, since they use the views and adapters it assigns.
 */
package com.dorteno.hsp.samadhicomics.ui.main.discover;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorteno.hsp.samadhicomics.BaseFragment;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.adapter.SortFlowQAdapter;
import com.dorteno.hsp.samadhicomics.adapter.SortListQAdapter;
import com.dorteno.hsp.samadhicomics.model.CHTypeItem;
import com.dorteno.hsp.samadhicomics.model.CartoonBean;
import com.dorteno.hsp.samadhicomics.model.CartoonCategory;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.viewmodel.FindViewModel;

import java.util.List;

import com.dorteno.hsp.samadhicomics.util.Resource;
import unnamed.LoadMoreView;
import unnamed.StatusBarUtils;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

/**
 * 漫画分类：搜索界面
 */
public class SortPageFragment extends BaseFragment {

    public FindViewModel viewModel;
    public SwipeRefreshLayout refreshLayout;
    public View foldLayout;
    public View unfoldLayout;
    public TextView selectedCategoryView;
    public SortFlowQAdapter categoryAdapter1;
    public SortFlowQAdapter categoryAdapter2;
    public SortListQAdapter listAdapter;
    /**
     * Taken from listAdapter in initViews; the list observer reports end, completion or failure of
     * each page through it.
     */
    public BaseLoadMoreModule loadMoreModule;

    /**
     * Starts at 1, is set back to 1 by loadData and goes up by one after each successful list
     * result, so the next load-more asks for the following page.
     */
    public int page=1;//请求数据页数

    public UserInfoBean userInfo;

    /**
     * The arguments bundle is empty; the fragment reads no arguments.
     */
    public static SortPageFragment newInstance() {
        Bundle args = new Bundle();
        SortPageFragment fragment=new SortPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.discover_sort_page_layout,container,false);

        return view;
    }

    @Override
    public boolean isVisibleToUser() {
        return true;
    }

    @Override
    public int getPrimaryColor() {
        return 0xff333333;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With either category row empty there is no selected pair to query, so the categories are
        // fetched again; otherwise the list is reloaded from page 1.
        if (categoryAdapter1.getItemCount()<=0 || categoryAdapter2.getItemCount()<=0){
            viewModel.reloadCategories();
        }else{
            loadData();
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        userInfo=new UserInfoBean(requireContext());
        initViews(view);
        viewModel=new ViewModelProvider(this).get(FindViewModel.class);
        viewModel.getCategories().observe(getViewLifecycleOwner(), new Observer<Resource<CartoonCategory>>() {
            @Override
            public void onChanged(Resource<CartoonCategory> result) {
                // Both category lists must have at least one entry here, because the header text
                // reads item 0 of each.
                if (result.status==Resource.SUCCESS&&result.data!=null){
                    foldLayout.setVisibility(View.VISIBLE);
                    unfoldLayout.setVisibility(View.VISIBLE);
                    categoryAdapter1.setList(result.data.getCateoryList1());
                    categoryAdapter2.setList(result.data.getCateoryList2());
                    // The header shows the two names joined by three spaces, the same format the
                    // selection listeners use.
                    String selectedText=result.data.getCateoryList1().get(0).getName()+"   "
                            +result.data.getCateoryList2().get(0).getName();
                    selectedCategoryView.setText(selectedText);
                }
                // Any result that is no longer loading, whether success or error, stops the
                // refresh spinner.
                if (result.status!=Resource.LOADING){
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        viewModel.getCartoonList().observe(getViewLifecycleOwner(), new Observer<Resource<List<CartoonBean>>>() {
            @Override
            public void onChanged(Resource<List<CartoonBean>> listResult) {
                if (listResult.status==Resource.SUCCESS&&listResult.data!=null){
                    // A page 1 result replaces the list and later pages are appended. Any
                    // successful result advances the page.
                    if (listResult.reqCode==1) {
                        listAdapter.setList(listResult.data);
                    } else {
                        listAdapter.addData(listResult.data);
                    }
                    // An empty page tells the load-more module there is nothing further; a
                    // non-empty page lets it ask again when the user scrolls to the end.
                    if (listResult.data.isEmpty()) loadMoreModule.loadMoreEnd(); else loadMoreModule.loadMoreComplete();
                    page++;
                    refreshLayout.setRefreshing(false);
                }else if (listResult.status==Resource.ERROR){
                    loadMoreModule.loadMoreFail();
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        viewModel.reloadCategories();
    }

    public final void initViews(View parentView){
        View statusBar=parentView.findViewById(R.id.status_and_actionbar);
        RecyclerView categoryList1=parentView.findViewById(R.id.category_list_1);
        RecyclerView categoryList2=parentView.findViewById(R.id.category_list_2);
        refreshLayout=parentView.findViewById(R.id.refresh_layout);
        foldLayout=parentView.findViewById(R.id.sort_layout_fold);
        unfoldLayout=parentView.findViewById(R.id.sort_layout_unfold);
        RecyclerView list=parentView.findViewById(R.id.list);
        selectedCategoryView=parentView.findViewById(R.id.selected_category);

        // The cast requires the status bar view to sit in a LinearLayout; its top margin grows by
        // the status bar height so the header is drawn below it.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
        lp.topMargin += StatusBarUtils.getStatusBarHeight(requireContext());

        categoryList2.addItemDecoration(new DividerItemDecoration2(requireContext(),R.drawable.category_item_decoration_drawable));

        // Adding 0.5 before the int cast rounds to the nearest pixel, so 52.5 px becomes 53.
        final int listContentOffset = (int)(getResources().getDimension(R.dimen.dp_20) + 0.5f);
        final int verticalSpacing = (int)(getResources().getDimension(R.dimen.dp_16) + 0.5f);

        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Items are laid out three per row: position % 3 picks left, middle or right
                // column, and each gets spacing on its outer side. For position 4, module is 1, so
                // with a 20 px offset it gets 10 px on each side.
                int position = parent.getChildLayoutPosition(view);
                // The last adapter item gets no offsets at all, not even top spacing.
                if (position == (state.getItemCount() - 1)) return;

                int module = position%3;
                if (module == 0){//左列
                    outRect.left = listContentOffset;
                }else if (module == 1){
                    outRect.left = listContentOffset/2;
                    outRect.right = listContentOffset/2;
                }else if (module == 2){//右列
                    outRect.right = listContentOffset;
                }
                outRect.top = verticalSpacing;
            }
        });

        categoryAdapter1 = new SortFlowQAdapter(R.layout.category_list_item_1);
        categoryAdapter2 = new SortFlowQAdapter(R.layout.category_list_item_2);
        listAdapter = new SortListQAdapter(R.layout.sort_item_layout);

        categoryList1.setAdapter(categoryAdapter1);
        categoryList2.setAdapter(categoryAdapter2);
        list.setAdapter(listAdapter);

        listAdapter.setEmptyView(R.layout.list_end_layout);
        //加载更多空布局
        loadMoreModule = listAdapter.getLoadMoreModule();
        loadMoreModule.setLoadMoreView(new LoadMoreView());
        loadMoreModule.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the current page, which the list observer has already advanced past the
                // last page it received.
                viewModel.requestList(categoryAdapter1.getSelectedItem().getCid(),
                        categoryAdapter2.getSelectedItem().getCid(), page,userInfo.getToken());
            }
        });

        // Both listeners refresh the header and restart the list at page 1 for the new category
        // pair.
        categoryAdapter1.setOnSelectedChangeListener(new SortFlowQAdapter.OnSelectedChangeListener() {
            @Override
            public void onSelectedChanged() {
                String selectedText=categoryAdapter1.getSelectedItem().getName()+"   "
                        +categoryAdapter2.getSelectedItem().getName();
                selectedCategoryView.setText(selectedText);
                loadData();
            }
        });
        categoryAdapter2.setOnSelectedChangeListener(new SortFlowQAdapter.OnSelectedChangeListener() {
            @Override
            public void onSelectedChanged() {
                String selectedText=categoryAdapter1.getSelectedItem().getName()+"   "
                        +categoryAdapter2.getSelectedItem().getName();
                selectedCategoryView.setText(selectedText);
                loadData();
            }
        });

        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                CartoonBean cartoonBean = ((SortListQAdapter) adapter).getItem(position);
                // Items with nid 0 are not opened.
                if (cartoonBean.getNid()==0) return;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The comic is opened through an ACTION_VIEW intent on this URI with its nid as a
                // query parameter, so the activity registered for that scheme handles it.
                Uri data = Uri.parse("detail://sanmei/read?nid=" + cartoonBean.getNid());
                intent.setData(data);
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same rule as onResume: missing categories are fetched first, otherwise the
                // current pair is reloaded.
                if (categoryAdapter1.getItemCount()== 0|| categoryAdapter2.getItemCount() == 0){
                    viewModel.reloadCategories();
                }else{
                    loadData();
                }
            }
        });
    }

    /**
     * 每次切换分类或下拉刷新时加载数据
     */
    public final void loadData(){
        // The spinner is cleared by the list observer on success or error.
        refreshLayout.setRefreshing(true);
        page = 1;
        viewModel.requestList(categoryAdapter1.getSelectedItem().getCid(),
                categoryAdapter2.getSelectedItem().getCid(), page,userInfo.getToken());
    }

    /**
     * 根据分类id选择到要显示的分类
     * @param cid
     */
    public void selectCategoryById(int cid){
        // Selecting the category that is already chosen changes nothing.
        if (categoryAdapter1.getSelectedItem().getCid() == cid) return;

        // The loop does not stop at a match, so with duplicate cids the last matching entry is
        // selected; with no match nothing changes.
        for (int i = 0; i < categoryAdapter1.getData().size(); i++) {
            CHTypeItem category = categoryAdapter1.getItem(i);
            if (category.getCid() == cid){
                // The second row goes back to its first entry before the first row moves to the
                // match, and the header is rewritten here; loadData is not called.
                categoryAdapter2.selectItem(0,false);
                categoryAdapter1.selectItem(i,false);

                String selectedText=categoryAdapter1.getSelectedItem().getName()+"   "
                        +categoryAdapter2.getSelectedItem().getName();
                selectedCategoryView.setText(selectedText);
            }
        }
    }

    /**
     * 自定义DividerItemDecoration
     */
    public static class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

        /**
         * Reused for every child in onDraw to receive its decorated bounds.
         */
        public final Rect mBounds = new Rect();

        public Drawable mDivider;

        /**
         * Creates a horizontal divider drawn at the right edge of every item except the last.
         *
         * @param context     Current context, it will be used to access resources.
         * @param drawableId  Drawable used as the divider.
         */
        public DividerItemDecoration2(Context context,@DrawableRes int drawableId) {
            mDivider = ContextCompat.getDrawable(context,drawableId);
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Without a layout manager or a loaded drawable nothing is drawn.
            if (parent.getLayoutManager() == null || mDivider == null) {
                return;
            }
            // save and restore undo the padding clip, so later drawing on the canvas is not
            // clipped.
            c.save();
            final int top;
            final int bottom;
            // When the RecyclerView clips to padding, dividers span only the padded height and are
            // clipped to the padded area; otherwise they span its full height.
            if (parent.getClipToPadding()) {
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();
                c.clipRect(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                top = 0;
                bottom = parent.getHeight();
            }
            final int childCount = parent.getChildCount();
            // Skips the last attached child, which is the last visible one rather than the last
            // adapter item.
            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);
                // Adding the child's translationX keeps the divider aligned with a child that is
                // animating sideways.
                final int right = mBounds.right + Math.round(child.getTranslationX());
                // The divider's intrinsic width is drawn inside the right edge of the child's
                // decorated bounds, in the space getItemOffsets reserves.
                final int left = right - mDivider.getIntrinsicWidth();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            c.restore();
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // A null drawable takes no space, matching onDraw, which draws nothing in that case.
            if (mDivider == null) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            int position = parent.getChildLayoutPosition(view);
            if (position == (state.getItemCount() -1)) return;
            // Reserves the drawable's intrinsic width on the right of every item but the last
            // adapter item.
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
