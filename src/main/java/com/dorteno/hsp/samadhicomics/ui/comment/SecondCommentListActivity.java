/*
 * Shows one comment (the head, received as the Parcelable extra "head") above its replies and lets
 * a logged-in user post a reply. initViews wires the list, pull-to-refresh and the click handlers,
 * then starts the first fetchComments. fetchComments loads the replies for the head's id, puts the
 * head at index 0 and hands the list to mAdapter. Posting goes through commentInputHelper, whose
 * sent callback triggers another fetch, and onActivityResult passes pick results to the same
 * helper. A user without a login token is sent to LoginActivity instead of the input window.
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
import com.dorteno.hsp.samadhicomics.adapter.SecondCommentQAdapter;
import com.dorteno.hsp.samadhicomics.model.CommentBean;
import com.dorteno.hsp.samadhicomics.model.ResponseJson;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.ui.LoginActivity;

import java.util.List;

import retrofit2.Call;
import com.dorteno.hsp.samadhicomics.repository.SanmeiRepository;
import retrofit2.Response;
import unnamed.CommentInputWindow;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import retrofit2.Callback;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

public class SecondCommentListActivity extends BaseActivity {

    public SwipeRefreshLayout swipeRefresh;
    /**
     * The comment whose replies are listed: read from the intent in onCreate, used as the id for
     * fetches and replies, and shown as the list's first row.
     */
    public CommentBean mHead;
    public SecondCommentQAdapter mAdapter;
    public SanmeiRepository dataRepository = SanmeiRepository.getInstance();
    /**
     * Created at the end of initViews; onActivityResult and both reply paths call into it.
     */
    public CommentInputWindow commentInputHelper;
    public UserInfoBean userInfo;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the input window with its request and result codes unfiltered.
        commentInputHelper.handlePickResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_comment_list_layout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //设置字体为暗色
            // Layout-fullscreen lets content draw under the status bar, which is why initViews
            // pads the action bar by the status bar height.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Read before initViews because the first fetch there uses mHead's id; a missing extra
        // leaves mHead null.
        mHead = getIntent().getParcelableExtra("head");
        userInfo = new UserInfoBean(this);
        initViews();
    }

    @Override
    public void onSlowClick(View v) {
        switch(v.getId()) {
            case R.id.back_btn: //返回按钮
                finish();
                break;
            case R.id.send_btn:
            case R.id.fake_input: //假输入
                // getLoginToken is used as the logged-in check; without it the input window is
                // never opened.
                if (userInfo.getLoginToken()) {
                    // A null hint means a reply to the head itself. After sending, the list
                    // reloads with the spinner shown. Only this path sets RESULT_OK; replies
                    // started from a list row reload without it.
                    commentInputHelper.show(null, mHead.getId(), 2, new CommentInputWindow.CommentSentListener() {
                        @Override
                        public void onCommentSent() {
                            swipeRefresh.setRefreshing(true);
                            fetchComments();
                            setResult(RESULT_OK);
                        }
                    });
                } else {
                    Intent intent = new Intent(SecondCommentListActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    public final void fetchComments() {
        // The call is asynchronous, and both the success and the failure path end by stopping the
        // refresh spinner, which callers turn on beforehand.
        dataRepository.getSecondComment(mHead.getId()).enqueue(new Callback<ResponseJson>() {
            @Override
            public void onResponse(@NonNull Call<ResponseJson> call, @NonNull Response<ResponseJson> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().isOk()) {
                        // Parses the response data as a JSON object and converts its "comment"
                        // array into CommentBean objects; the head is then inserted into this same
                        // list.
                        List<CommentBean> comments=JSON.parseObject(response.body().getData().toString()).getJSONArray("comment").toJavaList(CommentBean.class);

                        // The head gets type 0 on every load before it leads the list, and item
                        // clicks rely on index 0 being the head.
                        mHead.setType(0);
                        comments.add(0, mHead);
                        mAdapter.setList(comments);
                    } else {
                        // The server rejected the request: its message is shown and the current
                        // list is kept.
                        ToastUtils.show(SecondCommentListActivity.this, response.body().getMessage());
                    }
                } else {
                    ToastUtils.show(SecondCommentListActivity.this, getString(R.string.network_error));
                }
                // Reached on every onResponse outcome, so the spinner is turned off whether or not
                // the list changed.
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseJson> call, @NonNull Throwable t) {
                swipeRefresh.setRefreshing(false);
                ToastUtils.show(SecondCommentListActivity.this, getString(R.string.network_error));
            }
        });
    }

    public final void initViews() {
        View actionbarLayout = findViewById(R.id.status_and_actionbar);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        ImageView backButton = findViewById(R.id.back_btn);
        swipeRefresh = findViewById(R.id.srl);
        TextView fakeInput = findViewById(R.id.fake_input);
        TextView send_btn = findViewById(R.id.send_btn);

        // Pushes the action bar below the status bar, since the window flags set in onCreate let
        // content draw behind it.
        actionbarLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        backButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; fetchComments fills it through setList.
        mAdapter = new SecondCommentQAdapter(null);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (userInfo.getLoginToken()) {
                    CommentBean commentBean = mAdapter.getItem(position);
                    if (commentBean != null) {
                        String hint = null;
                        // Row 0 is the head, so it gets no reply hint; tapping row 3, for example,
                        // shows the hint formatted with that reply's nickname. Either way the
                        // reply is posted against mHead's id.
                        if (position != 0) {
                            hint = getString(R.string.reply_hint, commentBean.getNickname());
                        }
                        commentInputHelper.show(hint, mHead.getId(), 2, new CommentInputWindow.CommentSentListener() {
                            @Override
                            public void onCommentSent() {
                                swipeRefresh.setRefreshing(true);
                                fetchComments();
                            }
                        });
                    }
                } else {
                    Intent intent = new Intent(SecondCommentListActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The pull gesture shows its own spinner, so only the fetch is needed here.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchComments();
            }
        });
        // The activity is the click listener for these views, and onSlowClick dispatches them by
        // view id.
        fakeInput.setOnClickListener(this);
        backButton.setOnClickListener(this);
        send_btn.setOnClickListener(this);

        // The spinner is turned on by hand for the first load because fetchComments only ever
        // turns it off.
        swipeRefresh.setRefreshing(true);
        fetchComments();

        // Built after the first fetch is queued; the network callbacks do not use it, and clicks
        // can only arrive after onCreate returns.
        commentInputHelper = new CommentInputWindow(actionbarLayout,this, 2);
    }
}
