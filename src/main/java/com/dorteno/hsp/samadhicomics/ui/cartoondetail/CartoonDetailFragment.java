/*
 * Shows a cartoon's detail tab: notice, author, counts, intro, latest chapter number, a horizontal
 * chapter strip and the hot comments. The data comes from the activity-scoped CartoonViewModel.
 * The host activity or a swipe refresh calls requestCartoon, and the observer stores each
 * successful cartoon, fills the views in bindCartoon and hands it to the chapter adapter. Chapter
 * taps, the chapter header and the refresh all cast the host to CartoonDetailActivity and use its
 * cartoonId, openChapter and selectPage. Comment taps open the reply list or the author page, and
 * the comment footer opens the full comment list.
 */
package com.dorteno.hsp.samadhicomics.ui.cartoondetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorteno.hsp.samadhicomics.BaseFragment;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.adapter.ChapterHorAdapter;
import com.dorteno.hsp.samadhicomics.adapter.FirstCommentQAdapter;
import com.dorteno.hsp.samadhicomics.model.CartoonBean;
import com.dorteno.hsp.samadhicomics.model.ChapterBean;
import com.dorteno.hsp.samadhicomics.model.CommentBean;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.ui.author.AuthorActivity;
import com.dorteno.hsp.samadhicomics.ui.comment.FirstCommentListActivity;
import com.dorteno.hsp.samadhicomics.ui.comment.SecondCommentListActivity;
import com.dorteno.hsp.samadhicomics.util.SpacesItemDecoration;
import com.dorteno.hsp.samadhicomics.viewmodel.CartoonViewModel;

import java.util.List;

import com.dorteno.hsp.samadhicomics.util.Resource;
import com.dorteno.hsp.samadhicomics.slowclick.OnSlowClickListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import unnamed.OnPositionClickListener;

public class CartoonDetailFragment extends BaseFragment {

    private RelativeLayout contentLayout;
    private RecyclerView chapterRecycler;
    private ChapterHorAdapter chapterAdapter;

    private ImageView authorHeadImg;
    private ConstraintLayout chapterListLayout;
    private TextView authorName, profileText, clickNum, collectNum,
            chapterUpdateTime, chapterUpdateNum, broadcast;
    private SwipeRefreshLayout refreshLayout;

    private CartoonViewModel viewModel;
    /**
     * Set from the data of each SUCCESS result, which may be null, and null until the first one
     * arrives; onSlowClick relies on that null check.
     */
    private CartoonBean cartoon;
    private FirstCommentQAdapter commentAdapter;
    private UserInfoBean userInfo;

    /**
     * The arguments bundle stays empty, because the fragment takes the cartoon id from the host
     * activity rather than from its arguments.
     */
    public static CartoonDetailFragment newInstance() {
        Bundle args = new Bundle();
        CartoonDetailFragment fragment = new CartoonDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the cartoon from the last status 0 result; taps before one has arrived are ignored.
     */
    @Override
    public void onSlowClick(View v) {
        if (cartoon == null) return;
        switch (v.getId()) {
            case R.id.author_head_img:
                Intent authorIntent = new Intent(getContext(), AuthorActivity.class);
                authorIntent.putExtra("uid", cartoon.getUid());
                startActivity(authorIntent);
                break;
        }
    }

    /**
     * Skipped while the chapter adapter has not yet been created by initViews.
     */
    private void refreshChapters(CartoonBean cartoon) {
        if (chapterAdapter != null) {
            chapterAdapter.setCartoon(cartoon);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutInflater ctxInflater = LayoutInflater.from(requireContext());
        // Passing false keeps the view detached, with container supplying only the layout params,
        // because the fragment manager attaches the returned view itself.
        View v = ctxInflater.inflate(R.layout.cartoon_detail_fragment_layout,container,false);
        // Built once per view; each swipe refresh reads its token.
        userInfo = new UserInfoBean(requireContext());
        initViews(v);
        return  v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Scoped to the activity, so this sees the same result the host activity requests. It is
        // observed with this view's lifecycle, so a destroyed view gets no more results.
        viewModel = new ViewModelProvider(requireActivity()).get(CartoonViewModel.class);
        viewModel.cartoonResult.observe(getViewLifecycleOwner(), resource -> {
            // A success with data updates both the header views and the chapter strip. A success
            // with null data clears the field but leaves the views showing the previous cartoon.
            if (resource.status == Resource.SUCCESS ) {
                cartoon = resource.data;
                if (cartoon != null) {
                    bindCartoon(cartoon);
                    refreshChapters(cartoon);
                }
            }
            // status 1 means the request is still running
            if(resource.status != Resource.LOADING){
                // Any finished result, success or failure, stops the spinner, so a failed refresh
                // does not keep it spinning.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Runs from onCreateView, before viewModel is assigned; the refresh listener set here reads
     * viewModel only when the user swipes, by which time onViewCreated has set it.
     */
    private void initViews(View v){
        refreshLayout =  v.findViewById(R.id.refresh_layout);
        profileText = v.findViewById(R.id.profile_text);
        authorName = v.findViewById(R.id.author_name);
        RecyclerView commentRecycler = v.findViewById(R.id.chapter_recycler_view);
        authorHeadImg = v.findViewById(R.id.author_head_img);
        clickNum =  v.findViewById(R.id.click_num);
        collectNum =  v.findViewById(R.id.collect_num);
        chapterUpdateTime =  v.findViewById(R.id.chapter_update_time);
        chapterUpdateNum =  v.findViewById(R.id.chapter_update_num);
        broadcast = v.findViewById(R.id.broadcast);
        contentLayout = v.findViewById(R.id.ll);
        chapterListLayout = v.findViewById(R.id.ll4);
        //头像
        authorHeadImg.setOnClickListener(this);
        //刷新
        refreshLayout.setOnRefreshListener(() -> viewModel.requestCartoon(((CartoonDetailActivity) requireActivity()).cartoonId, userInfo.getToken()));
        //评论
        commentAdapter = new FirstCommentQAdapter(R.layout.first_comment_item_layout);
        commentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                CommentBean comment = commentAdapter.getItem(position);
                if (comment == null) return;
                switch (view.getId()) {
                    case R.id.r_text:
                        //点击了回复控件
                        Intent intent = new Intent(requireContext(), SecondCommentListActivity.class);
                        // The reply list gets the whole comment as its header and its id as cid.
                        // It is started without a result, so this tab does not reload after a
                        // reply there.
                        intent.putExtra("head", comment);
                        intent.putExtra("cid", comment.getId());
                        startActivity(intent);
                        break;
                    case R.id.img_card:
                    case R.id.name:
                        //点击名字或头像触发同样的动作
                        Intent authorIntent = new Intent(requireContext(), AuthorActivity.class);
                        // Names and avatars both open the comment writer's page by uid, separate
                        // from the cartoon author opened by onSlowClick.
                        authorIntent.putExtra("uid", comment.getUid());
                        startActivity(authorIntent);
                        break;
                }
            }
        });
        commentRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        commentRecycler.setAdapter(commentAdapter);
        // Inflated against the recycler for layout params only, then handed to the adapter as a
        // footer whose first child bindCartoon shows or hides.
        View footerView = LayoutInflater.from(requireContext()).inflate(R.layout.comment_list_footer,commentRecycler,false);
        commentAdapter.addFooterView(footerView);
        //章节
        chapterRecycler = v.findViewById(R.id.chapter_recycler_chapter);
        // Horizontal and not reversed, so the strip keeps the order the chapter adapter gives it.
        chapterRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        chapterRecycler.addItemDecoration(new SpacesItemDecoration(40));
        chapterAdapter = new ChapterHorAdapter(requireContext());
        chapterRecycler.setAdapter(chapterAdapter);
        chapterAdapter.setClickListener(new OnPositionClickListener() {
            @Override
            public void onPositionClick(int position) {
                // The position indexes the adapter's reversed copy of the chapters. The cast needs
                // the host to be a CartoonDetailActivity.
                ChapterBean chapterBean = chapterAdapter.cartoon.getCartoonNoods().get(position);
                ((CartoonDetailActivity)requireActivity()).openChapter(chapterBean.getNid());
            }
        });
    }

    /**
     * Overwrites every header view on each result, and getCartoonNoods must be non-null here
     * because isEmpty is called on it.
     */
    private void bindCartoon(CartoonBean cartoon) {
        // TextUtils.isEmpty is true for both null and empty text, so either case hides the whole
        // notice block.
        if( !TextUtils.isEmpty(cartoon.getContent())){
            contentLayout.setVisibility(View.VISIBLE);
            broadcast.setVisibility(View.VISIBLE);
            broadcast.setText(cartoon.getContent());
        }else {
            contentLayout.setVisibility(View.GONE);
        }
        // The login icon shows while the photo loads and stays if the load fails.
        Glide.with(authorHeadImg).load(cartoon.getAuthphoto())
                .placeholder(R.mipmap.icon_login_reg).error(R.mipmap.icon_login_reg).into(authorHeadImg);
        authorName.setText(cartoon.getOtherAuth());
        clickNum.setText(cartoon.getClick());
        collectNum.setText(cartoon.getCollect());
        profileText.setText(cartoon.getIntro());
        chapterUpdateTime.setText(cartoon.getUpdateTime());
        List<ChapterBean> chapterList = cartoon.getCartoonNoods();
        // Reads the first chapter; a cartoon with no chapters yet leaves the count empty.
        if (!chapterList.isEmpty()) {
            chapterUpdateNum.setText("更新至"+chapterList.get(0).getNum()+"话");
        }
        // Tapping the chapter header switches the host to its first page instead of opening a
        // single chapter.
        chapterListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CartoonDetailActivity)getActivity()).selectPage(0);
            }
        });

        // setList replaces the whole comment list with this cartoon's hot comments.
        commentAdapter.setList(cartoon.getHotComments());
        LinearLayout footer = commentAdapter.getFooterLayout();
        // The footer's first child is the entry to the full list. It is shown only when there are
        // hot comments, and skipped when there is no footer or it has no children.
        if(footer!=null && footer.getChildCount()>0 ){
            View tail = footer.getChildAt(0);
            if(cartoon.getHotComments().size()>0){
                tail.setVisibility(View.VISIBLE);
                tail.setOnClickListener(new OnSlowClickListener() {
                    @Override
                    public void onSlowClick(View v) {
                        Intent intent = new Intent(v.getContext(), FirstCommentListActivity.class);
                        // The listener captures the bindCartoon parameter, not the field. Here cid
                        // carries the cartoon id, which FirstCommentListActivity reads as its
                        // commentId.
                        intent.putExtra("cid", cartoon.getId());
                        startActivity(intent);
                    }
                });
            }else{
                tail.setVisibility(View.GONE);
            }
        }
    }
}
