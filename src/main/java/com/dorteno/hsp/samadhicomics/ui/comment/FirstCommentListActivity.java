/*
 * Lists the first-level comments for the id passed as "cid" and lets a logged-in user post a
 * comment or reply to one. loadComments fetches the list through the repository asynchronously and
 * replaces the adapter's data on success, and every path then stops the refresh spinner. Posting
 * goes through a CommentInputWindow. The send button and fake input open it for the page's id with
 * type 1, and tapping a comment opens it for that comment with type 2. A top-level post, or a
 * RESULT_OK return from the reply list, reloads the list and sets RESULT_OK so the caller knows
 * comments changed. Users without a login token are sent to LoginActivity.
 */
package com.dorteno.hsp.samadhicomics.ui.comment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.adapter.FirstCommentQAdapter;
import com.dorteno.hsp.samadhicomics.model.CommentBean;
import com.dorteno.hsp.samadhicomics.model.ResponseJson;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.ui.LoginActivity;
import com.dorteno.hsp.samadhicomics.ui.author.AuthorActivity;

import java.util.List;

import retrofit2.Call;
import com.dorteno.hsp.samadhicomics.repository.SanmeiRepository;
import retrofit2.Response;
import unnamed.CommentInputWindow;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import retrofit2.Callback;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

public class FirstCommentListActivity extends BaseActivity implements View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;
    /**
     * Set once in the constructor from the repository singleton and used for every reload.
     */
    private SanmeiRepository commentApi;
    private FirstCommentQAdapter commentAdapter;
    private CommentInputWindow inputHelper;
    private UserInfoBean userInfo;
    /**
     * -1 when the intent has no "cid" extra, and passed unchanged to both the request and the
     * input window.
     */
    private int commentId;

    public FirstCommentListActivity() {
        this.commentApi = SanmeiRepository.getInstance();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 273 matches the request code used when opening SecondCommentListActivity. An OK result
        // there reloads this list and passes OK up to this activity's own caller.
        if(requestCode == 273 && resultCode == RESULT_OK){
            loadComments();
            setResult(RESULT_OK);
        }
        // Every result, including 273, also goes to the input window.
        inputHelper.handlePickResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_comment_list_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The layout fullscreen flag draws content behind the status bar, which is why
            // initViews pads the action bar by the status bar height. The light flag needs API 23,
            // hence the version check.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        commentId = getIntent().getIntExtra("cid", -1);
        userInfo = new UserInfoBean(this);
        initViews();
    }

    @Override
    public void onSlowClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                this.finish();
                break;
            case R.id.send_btn:
            case R.id.fake_input:
                // The boolean login check decides between opening the input window and sending the
                // user to log in.
                if (userInfo.getLoginToken()) {
                    // Called with no hint, the page's commentId and 1. A reply to a single comment
                    // instead passes a hint, that comment's id and 2.
                    inputHelper.show(null, commentId, 1,new CommentInputWindow.CommentSentListener() {
                        @Override
                        public void onCommentSent() {
                            // The spinner is started here because loadComments does not start it.
                            // setResult marks the comment list as changed for the caller.
                            refreshLayout.setRefreshing(true);
                            loadComments();
                            setResult(RESULT_OK);
                        }
                    });
                }else {
                    Intent intent = new Intent(FirstCommentListActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Retrofit delivers the callbacks on the main thread, so the adapter and spinner can be
     * touched directly. Both callbacks stop the spinner.
     */
    private void loadComments() {
        commentApi.getFirstComment(commentId).enqueue(new Callback<ResponseJson>() {
            @Override
            public void onResponse(@NonNull Call<ResponseJson> call, @NonNull Response<ResponseJson> response) {
                // A non-2xx response or an empty body shows the generic network error. A body
                // whose isOk is false shows the server's own message instead.
                if (!response.isSuccessful() || response.body() == null) {
                    ToastUtils.show(FirstCommentListActivity.this, getString(R.string.network_error));
                } else if (response.body().isOk()) {
                    // getData is turned back into JSON text and parsed by fastjson as a
                    // CommentBean array, and setList replaces all items.
                    List<CommentBean> comments = JSON.parseArray(response.body().getData().toString(), CommentBean.class);
                    commentAdapter.setList(comments);
                } else {
                    ToastUtils.show(FirstCommentListActivity.this, response.body().getMessage());
                }
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseJson> call, @NonNull Throwable throwable) {
                refreshLayout.setRefreshing(false);
                ToastUtils.show(FirstCommentListActivity.this, getString(R.string.network_error));
            }
        });
    }

    private void initViews() {
        View actionbarLayout = findViewById(R.id.status_and_actionbar);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        ImageView backButton = findViewById(R.id.back_btn);
        TextView fakeInput = findViewById(R.id.fake_input);
        TextView sendBtn = findViewById(R.id.send_btn);
        refreshLayout = findViewById(R.id.srl);

        // Pushes the action bar below the status bar, which the fullscreen layout flags would
        // otherwise overlap.
        actionbarLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this),0, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        commentAdapter = new FirstCommentQAdapter(R.layout.first_comment_item_layout);
        recyclerView.setAdapter(commentAdapter);
        commentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                CommentBean comment = commentAdapter.getItem(position);
                if (comment == null) return;
                switch (view.getId()) {
                    case R.id.r_text:
                        //点击了回复控件
                        Intent intent = new Intent(FirstCommentListActivity.this, SecondCommentListActivity.class);
                        intent.putExtra("head", comment);
                        intent.putExtra("cid", comment.getId());
                        // Started for a result so that onActivityResult can reload when a reply
                        // was posted there.
                        startActivityForResult(intent,273);
                        break;
                    case R.id.img_card:
                    case R.id.name:
                        //点击名字或头像触发同样的动作
                        Intent authorIntent = new Intent(FirstCommentListActivity.this, AuthorActivity.class);
                        authorIntent.putExtra("uid", comment.getUid());
                        startActivity(authorIntent);
                        break;
                }
            }
        });
        commentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A tap on the row body, rather than on its child views, opens the input as a
                // reply to that comment.
                if(userInfo.getLoginToken()){
                    CommentBean comment = commentAdapter.getItem(position);
                    if(comment != null){
                        inputHelper.show(FirstCommentListActivity.this.getString(R.string.reply_hint, comment.getNickname()),
                                comment.getId(), 2, new CommentInputWindow.CommentSentListener() {
                                    @Override
                                    public void onCommentSent() {
                                        // Replies reload the list but, unlike top-level posts, do
                                        // not set RESULT_OK.
                                        refreshLayout.setRefreshing(true);
                                        loadComments();
                                    }
                                });
                    }
                }else {
                    Intent intent = new Intent(FirstCommentListActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        refreshLayout.setOnRefreshListener(this::loadComments);
        fakeInput.setOnClickListener(this);
        backButton.setOnClickListener(this);
        sendBtn.setOnClickListener(this);

        // Created before the first load. The click handlers and onActivityResult use it, so they
        // rely on initViews having run in onCreate.
        inputHelper = new CommentInputWindow(actionbarLayout, this, 1);
        // setRefreshing(true) does not fire the refresh listener, so the first load is started
        // explicitly on the next line.
        refreshLayout.setRefreshing(true);
        loadComments();
    }
}
