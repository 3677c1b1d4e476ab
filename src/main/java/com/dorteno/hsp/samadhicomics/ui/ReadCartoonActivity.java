/*
 * Shows one chapter of a cartoon as a zoomable scrolling list of pages followed by comments, with
 * danmu overlaid on the page that rests under the middle of the list. Every chapter load goes
 * through CartoonViewModel.requestChapter, and the chapterResult observer sets currentChapter,
 * calls loadChapter to record history and refresh the views, and fills the pay panel for locked
 * chapters. Clicks from most controls arrive in onSlowClick, which ignores them until a chapter
 * has arrived. DanmuScrollListener fetches danmu for the page at rest. A second scroll listener
 * switches the input bar between danmu and comment mode and shows or hides the top and bottom
 * bars.
 */
package com.dorteno.hsp.samadhicomics.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorteno.hsp.samadhicomics.MyApplication;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.ShareActivity;
import com.dorteno.hsp.samadhicomics.adapter.ReadCartoonListAdapter;
import com.dorteno.hsp.samadhicomics.db.entity.Cartoon;
import com.dorteno.hsp.samadhicomics.db.entity.Chapter;
import com.dorteno.hsp.samadhicomics.dialog.CatalogDialog;
import com.dorteno.hsp.samadhicomics.model.ChapterBean;
import com.dorteno.hsp.samadhicomics.model.LockChapterBean;
import com.dorteno.hsp.samadhicomics.model.ResponseJson;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.ui.cartoondetail.CartoonDetailActivity;
import com.dorteno.hsp.samadhicomics.ui.comment.FirstCommentListActivity;
import com.dorteno.hsp.samadhicomics.viewmodel.CartoonViewModel;
import com.dorteno.hsp.samadhicomics.viewmodel.ReadHistoryViewModel;
import com.dorteno.hsp.samadhicomics.widget.danmu.DMDragBtnLayout;
import com.dorteno.hsp.samadhicomics.widget.danmu.DMView;
import com.dorteno.hsp.samadhicomics.widget.zoomrv.ZoomRecyclerView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Call;
import com.dorteno.hsp.samadhicomics.repository.SanmeiRepository;
import retrofit2.Response;
import com.dorteno.hsp.samadhicomics.util.Resource;
import com.dorteno.hsp.samadhicomics.slowclick.OnSlowClickListener;
import unnamed.CommentInputWindow;
import unnamed.DanmuInputPopup;
import com.dorteno.hsp.samadhicomics.tencent.BaseUiListener;
import retrofit2.Callback;
import com.dorteno.hsp.samadhicomics.util.ShareUtil;
import unnamed.SlowItemClickListener;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

/**
 * Relies on the inherited showShareDialog and the inherited share handles passed to ShareUtil, and
 * overrides onSlowClick for the views that register this activity as their click listener.
 */
public class ReadCartoonActivity extends ShareActivity {

    public View toolbarLayout;
    public View bottomLayout;
    public CartoonViewModel cartoonViewModel;
    public ReadHistoryViewModel readHistoryViewModel;
    public TextView fakeInput;
    public TextView inputLabel;
    public TextView collectSwitch;
    public ChapterBean currentChapter;
    public TextView titleView;
    public ZoomRecyclerView recyclerView;
    public TextView preBtn;
    public TextView nextBtn;
    public TextView showDmBtn;
    /**
     * Id of the chapter on screen, read first from the launch URI's nid query parameter and then
     * replaced by loadChapter with each loaded chapter's nid; reloads with request type 2 use it.
     */
    public String nid;
    /**
     * Id requested by the previous button; empty or null means there is no earlier chapter, and a
     * toast is shown instead.
     */
    public String firstPage;
    /**
     * Id requested by the next button; empty or null means this is the last chapter.
     */
    public String lastPage;
    public UserInfoBean userInfo;
    /**
     * Tracks the image page resting under the middle of the list; its position supplies the page
     * number sent with danmu.
     */
    public DanmuScrollListener scrollListener;
    //付费界面
    public View payLayout;
    public TextView chapterName;
    public TextView okBtn;
    public RadioGroup payRadioGroup;
    public RadioButton voucherRadio;
    public TextView balanceView;
    /**
     * Set by the pay radio listener: true when the chosen method has enough balance, so ok pays
     * directly; false makes ok open PayActivity.
     */
    public boolean canPay;
    /**
     * True when the launching intent carried has_back, which makes the detail button return
     * instead of opening a new detail page.
     */
    public boolean hasBack;

    /**
     * Slide animations for the two bars, built once in initAnimations and reused by showControls
     * and hideControls.
     */
    public TranslateAnimation topInAnim;
    public TranslateAnimation topOutAnim;
    public TranslateAnimation bottomInAnim;
    public TranslateAnimation bottomOutAnim;

    public int mode = 0; // 0:danmu, 1:comment
    public ReadCartoonListAdapter adapter;
    public CommentInputWindow commentInputHelper;
    public DanmuInputPopup danmuSender;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_cartoon_activity);

        // The layout flags let content draw behind the status bar; on API 23 and up the
        // light-status-bar flag also gives dark status icons.
        int visibility = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            visibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(visibility | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        hasBack = getIntent().getBooleanExtra("has_back", false);
        // The chapter to open comes only from the intent's data URI; without it or its nid
        // parameter the activity closes before any view or model is set up.
        Uri data = getIntent().getData();
        if (data == null) {
            finish();
            return;
        }
        nid = data.getQueryParameter("nid");
        if (nid == null) {
            finish();
            return;
        }
        // Order matters: the adapter built in initViews needs userInfo, and the observers and
        // first request in initViewModels use views and scrollListener that initViews creates.
        userInfo = new UserInfoBean(this);
        initAnimations();
        initViews();
        initViewModels();
        // Statistics call with no callback; the map keeps insertion order.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("task", "40");
        MyApplication.apiClient.sendCountData(params, true, null);
    }

    @Override
    public void onSlowClick(View view) {
        // No control works until the first chapter result has set currentChapter, because almost
        // every branch below reads it.
        if (currentChapter == null) {
            return;
        }
        int id = view.getId();
        // Tapping the page list toggles both bars only in danmu mode; in comment mode the scroll
        // listener keeps them shown.
        if (id == R.id.recycler_view) {
            if (mode == 0) {
                if (toolbarLayout.getVisibility() == View.GONE) {
                    showControls();
                } else {
                    hideControls();
                }
            }
            return;
        }

        if (id == R.id.back_btn || id == R.id.cancel_btn) {
            onBackPressed();
            return;
        }

        if (id == R.id.collect_switch) {
            // Detached so repeated taps cannot send a second collect request. It is reattached when
            // login is needed or the collect request fails; on success the switch is hidden.
            collectSwitch.setOnClickListener(null);
            if (userInfo.getLoginToken()) {
                cartoonViewModel.requestCollect(userInfo.getToken(), currentChapter.getCid());
            } else {
                collectSwitch.setOnClickListener(this);
                startActivity(new Intent(this, LoginActivity.class));
            }
            return;
        }

        if (id == R.id.pre_btn) {
            // The button stays disabled until the chapter observer re-enables it on success or on
            // status -1, which blocks duplicate requests; request type 1 makes loadChapter scroll
            // back to the first page.
            if (!TextUtils.isEmpty(firstPage)) {
                cartoonViewModel.requestChapter(firstPage, 1, userInfo.getToken());
                preBtn.setEnabled(false);
            } else {
                ToastUtils.show(this, getString(R.string.first_chapter));
            }
            return;
        }

        if (id == R.id.next_btn) {
            if (!TextUtils.isEmpty(lastPage)) {
                cartoonViewModel.requestChapter(lastPage, 1, userInfo.getToken());
                nextBtn.setEnabled(false);
            } else {
                ToastUtils.show(this, getString(R.string.end_chapter));
            }
            return;
        }

        if (id == R.id.catalog_btn) {
            // Picking an item loads that chapter from its first page and closes the dialog.
            CatalogDialog catalogDialog = CatalogDialog.newInstance(currentChapter.getCid(), currentChapter.getNid(), userInfo.getToken());
            catalogDialog.setOnItemClickListener(new SlowItemClickListener() {
                @Override
                public void onSlowItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    ChapterBean chapterBean = (ChapterBean) adapter.getItem(position);
                    cartoonViewModel.requestChapter("" + chapterBean.getNid(), 1, userInfo.getToken());
                    catalogDialog.dismiss();
                }
            });
            catalogDialog.show(getSupportFragmentManager(), "catalog dialog");
            return;
        }

        if (id == R.id.share_btn) {
            showShareDialog();
            return;
        }

        if (id == R.id.comment_btn) {
            Intent intent = new Intent(this, FirstCommentListActivity.class);
            intent.putExtra("cid", currentChapter.getCid());
            // onActivityResult reloads when this request comes back with RESULT_OK.
            startActivityForResult(intent, 273);
            return;
        }

        if (id == R.id.fake_input) {
            // Logged-out users are sent to login. In danmu mode the popup gets the current input
            // text and a 1-based page number, so position 0 is sent as 1. After a danmu or comment
            // is sent, the chapter is reloaded with type 2, which keeps the scroll position.
            if (userInfo.getLoginToken()) {
                if (mode == 0) {
                    danmuSender.show(fakeInput.getText(), "" + currentChapter.getCid(), currentChapter.getNum(), "" + (scrollListener.getPositionOrZero() + 1), new DanmuInputPopup.OnDanmuSentListener() {
                        @Override
                        public void onSent() {
                            cartoonViewModel.requestChapter(nid, 2, userInfo.getToken());
                        }
                    });
                } else if (mode == 1) {
                    commentInputHelper.show(null, currentChapter.getCid(), 1, new CommentInputWindow.CommentSentListener() {
                        @Override
                        public void onCommentSent() {
                            cartoonViewModel.requestChapter(nid, 2, userInfo.getToken());
                        }
                    });
                }
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
            return;
        }

        if (id == R.id.send_btn) {
            // Sends the input text as it stands; sendDanmu returns at once when it is empty.
            sendDanmu(fakeInput.getText().toString());
            return;
        }

        if (id == R.id.wx_share_btn) {
            // The title comes from a format resource filled with the chapter's title, number and
            // name; this branch and the next three share branches pass the same title, intro, page
            // address and cover.
            ShareUtil.shareWebPageToWX(getString(R.string.chapter_share_title, currentChapter.getTitle(), currentChapter.getNum(), currentChapter.getName()),
                    currentChapter.getIntro(), "https://app.comics.example/app/special/24.html?cid=" + currentChapter.getCid() + "&nid=" + currentChapter.getNid(), currentChapter.getCoverUrl(), 0);
            return;
        }

        if (id == R.id.timeline_share_btn) {
            // Same as the previous branch except for the final argument.
            ShareUtil.shareWebPageToWX(getString(R.string.chapter_share_title, currentChapter.getTitle(), currentChapter.getNum(), currentChapter.getName()),
                    currentChapter.getIntro(), "https://app.comics.example/app/special/24.html?cid=" + currentChapter.getCid() + "&nid=" + currentChapter.getNid(), currentChapter.getCoverUrl(), 1);
            return;
        }

        if (id == R.id.qq_share_btn) {
            ShareUtil.shareToQQ(this, tencent, getString(R.string.chapter_share_title, currentChapter.getTitle(), currentChapter.getNum(), currentChapter.getName()),
                    currentChapter.getIntro(), "https://app.comics.example/app/special/24.html?cid=" + currentChapter.getCid() + "&nid=" + currentChapter.getNid(),
                    currentChapter.getCoverUrl(), new BaseUiListener());
            return;
        }

        if (id == R.id.qzone_share_btn) {
            ShareUtil.shareToQzone(this, tencent, getString(R.string.chapter_share_title, currentChapter.getTitle(), currentChapter.getNum(), currentChapter.getName()),
                    currentChapter.getIntro(), "https://app.comics.example/app/special/24.html?cid=" + currentChapter.getCid() + "&nid=" + currentChapter.getNid(),
                    currentChapter.getCoverUrl());
            return;
        }

        if (id == R.id.wb_share_btn) {
            ShareUtil.shareToWB(this, weiboApi, getString(R.string.chapter_share_title, currentChapter.getTitle(), currentChapter.getNum(), currentChapter.getName()),
                    currentChapter.getIntro(), currentChapter.getCoverUrl(), "https://app.comics.example/app/special/24.html?cid=" + currentChapter.getCid() + "&nid=" + currentChapter.getNid());
            return;
        }

        if (id == R.id.cp_link_btn) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                // The copied address also carries the current time in milliseconds as a data
                // parameter, so each copy is different.
                ClipData clip = ClipData.newPlainText("label",
                        "https://app.comics.example/app/special/24.html?cid=" + currentChapter.getCid() + "&nid=" +
                                currentChapter.getNid() + "&data=" + System.currentTimeMillis());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(this, "复制成功！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "复制失败！", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        if (id == R.id.go_detail_btn) {
            // When opened with has_back, the activity reports the collect state through the result
            // code (RESULT_OK if collected) and goes back; otherwise it opens the detail page for
            // this cartoon with has_back set, using the same request code as the comment page.
            if (hasBack) {
                setResult(currentChapter.isCollect() ? RESULT_OK : RESULT_CANCELED);
                onBackPressed();
            } else {
                Intent intent = new Intent(this, CartoonDetailActivity.class);
                intent.putExtra("cid", currentChapter.getCid());
                intent.putExtra("has_back", true);
                startActivityForResult(intent, 273);
            }
            return;
        }

        if (id == R.id.ok_btn) {
            if (canPay) {
                // rb_1 maps to payment type 0, and any other choice (the voucher button) maps to
                // type 1; when canPay is false the pay screen opens, and its RESULT_OK reloads the
                // chapter.
                int type = payRadioGroup.getCheckedRadioButtonId() == R.id.rb_1 ? 0 : 1;
                cartoonViewModel.requestRead(userInfo.getToken(), currentChapter.getCid(), currentChapter.getNid(), type);
            } else {
                startActivityForResult(new Intent(this, PayActivity.class), 546);
            }
        }
    }

    public final void initAnimations() {
        // Offsets are fractions of each view's own size: -1 is one full height above and 1 is one
        // full height below, so the bars slide in from the screen edges and back out to them in
        // 200 ms.
        topInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        topOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        bottomInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        bottomOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        topInAnim.setDuration(200);
        topOutAnim.setDuration(200);
        bottomInAnim.setDuration(200);
        bottomOutAnim.setDuration(200);
    }

    public final void initViews() {
        ImageView backBtn = findViewById(R.id.back_btn);
        TextView shareBtn = findViewById(R.id.share_btn);
        preBtn = findViewById(R.id.pre_btn);
        nextBtn = findViewById(R.id.next_btn);
        titleView = findViewById(R.id.title);
        TextView goDetailBtn = findViewById(R.id.go_detail_btn);
        TextView sendBtn = findViewById(R.id.send_btn);
        TextView commentBtn = findViewById(R.id.comment_btn);
        TextView catalogBtn = findViewById(R.id.catalog_btn);
        fakeInput = findViewById(R.id.fake_input);
        inputLabel = findViewById(R.id.input_label);
        recyclerView = findViewById(R.id.recycler_view);
        toolbarLayout = findViewById(R.id.toolbar_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        SwitchCompat dmSwitch = findViewById(R.id.dm_switch);
        collectSwitch = findViewById(R.id.collect_switch);
        payLayout = findViewById(R.id.pay_layout);
        View cancelBtn = findViewById(R.id.cancel_btn);
        okBtn = findViewById(R.id.ok_btn);
        chapterName = findViewById(R.id.chapter_name);
        payRadioGroup = findViewById(R.id.rg);
        balanceView = findViewById(R.id.balance);
        voucherRadio = findViewById(R.id.rb_2);
        showDmBtn = findViewById(R.id.show_dm_btn);
        DMDragBtnLayout dmDragLayout = findViewById(R.id.dm_drag_layout);

        // Both top views are pushed below the status bar because the window layout draws under it.
        toolbarLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        dmDragLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        // Toggling danmu hides the count button, which may belong to the old setting; turning
        // danmu on reruns the idle check after 100 ms so a fetch is scheduled for the page in
        // view.
        dmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                adapter.setDanmuVisible(checked);
                showDmBtn.setVisibility(View.GONE);
                if (checked) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollListener.onScrollStateChanged(recyclerView, recyclerView.getScrollState());
                        }
                    }, 100);
                }
            }
        });
        backBtn.setOnClickListener(new OnSlowClickListener() {
            @Override
            public void onSlowClick(View view) {
                onBackPressed();
            }
        });
        goDetailBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        preBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        commentBtn.setOnClickListener(this);
        catalogBtn.setOnClickListener(this);
        fakeInput.setOnClickListener(this);
        recyclerView.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        showDmBtn.setOnClickListener(this);

        // The comment window is anchored to the list and the danmu popup to the input field; both
        // are reused for every send.
        commentInputHelper = new CommentInputWindow(recyclerView, this, 1);
        danmuSender = new DanmuInputPopup(fakeInput, this);

        adapter = new ReadCartoonListAdapter(this, commentInputHelper, this, userInfo);
        // Comments sent from inside the list reload the chapter with type 2, so the scroll
        // position is kept.
        adapter.setListener(new CommentInputWindow.CommentSentListener() {
            @Override
            public void onCommentSent() {
                cartoonViewModel.requestChapter(nid, 2, userInfo.getToken());
            }
        });

        recyclerView.setEnableScale(true);
        recyclerView.setAdapter(adapter);
        // The input mode is chosen from the last visible child: an image page means danmu mode,
        // and a comment or footer row means comment mode. Scrolling forward by drag over pages
        // hides the bars, while reaching the comments shows them and clears the input.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // With no children laid out, the mode and bars stay as they are.
                int childCount = recyclerView.getChildCount();
                if (childCount > 0) {
                    View lastChild = recyclerView.getChildAt(childCount - 1);
                    final RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(lastChild);
                    if (viewHolder instanceof ReadCartoonListAdapter.ImgViewHolder) {
                        inputLabel.setBackground(ContextCompat.getDrawable(ReadCartoonActivity.this, R.drawable.ic_danmu));
                        inputLabel.setText("弹");
                        inputLabel.setTextColor(0xff05abc9);
                        fakeInput.setHint(R.string.danmu_input_hint);
                        mode = 0;

                        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING && dy > 0) {
                            hideControls();
                        }
                    } else if (viewHolder instanceof ReadCartoonListAdapter.CommentViewHolder
                            || viewHolder instanceof ReadCartoonListAdapter.FooterViewHolder) {
                        inputLabel.setBackground(ContextCompat.getDrawable(ReadCartoonActivity.this, R.drawable.ic_pinglun));
                        inputLabel.setText("评");
                        inputLabel.setTextColor(0xff4ca9ff);
                        fakeInput.setHint(R.string.comment_input_hint);
                        fakeInput.setText("");
                        mode = 1;
                        showControls();
                    }
                }
            }
        });
        // Registered after the mode listener; it handles only the danmu fetch timing.
        scrollListener = new DanmuScrollListener();
        recyclerView.addOnScrollListener(scrollListener);
    }

    public final void initViewModels() {
        ViewModelProvider provider = new ViewModelProvider(this);
        cartoonViewModel = provider.get(CartoonViewModel.class);
        readHistoryViewModel = provider.get(ReadHistoryViewModel.class);
        // Status 0 with data is a loaded chapter, and status -1 carries a result code in data;
        // reqCode 1 means the load should start at the top.
        cartoonViewModel.chapterResult.observe(this, new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> objectApiResult2) {
                if (objectApiResult2.status == 0 && objectApiResult2.data != null) {
                    if (objectApiResult2.data instanceof ChapterBean) {
                        currentChapter = (ChapterBean) objectApiResult2.data;
                        loadChapter(currentChapter, objectApiResult2.reqCode == 1);
                    } else if (objectApiResult2.data instanceof LockChapterBean) {
                        final LockChapterBean lockBean = (LockChapterBean) objectApiResult2.data;
                        currentChapter = lockBean.getReadCartoonNood();
                        loadChapter(currentChapter, objectApiResult2.reqCode == 1);

                        // The voucher option appears only when the voucher count is nonzero.
                        if (lockBean.getReadingvouchernum() != 0) {
                            voucherRadio.setVisibility(View.VISIBLE);
                        } else {
                            voucherRadio.setVisibility(View.GONE);
                        }
                        chapterName.setText(getString(R.string.catalog_index, currentChapter.getNum(), currentChapter.getName()));
                        balanceView.setText(getString(R.string.pay_dialog_balance, lockBean.getMeibinum(), lockBean.getReadingvouchernum()));
                        // Rules for the ok button: coins (rb_1) need at least 50, so a balance of
                        // 30 leaves canPay false and the button shows pay_dialog_ok_1, while 50
                        // makes it true; vouchers need a count above zero.
                        RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                if (checkedId == R.id.rb_1) {
                                    canPay = lockBean.getMeibinum() >= 50;
                                }
                                if (checkedId == R.id.rb_2) {
                                    canPay = lockBean.getReadingvouchernum() > 0;
                                }
                                okBtn.setText(canPay ? R.string.pay_dialog_ok_2 : R.string.pay_dialog_ok_1);
                            }
                        };
                        payRadioGroup.setOnCheckedChangeListener(listener);
                        // RadioGroup.check does nothing for an id that is already checked, so in
                        // that case the listener is called directly to recompute canPay from this
                        // chapter's balances.
                        if (payRadioGroup.getCheckedRadioButtonId() == R.id.rb_1) {
                            listener.onCheckedChanged(payRadioGroup, R.id.rb_1);
                        } else {
                            payRadioGroup.check(R.id.rb_1);
                        }
                        showControls();
                        payLayout.setVisibility(View.VISIBLE);
                    }

                    // Re-enables the navigation buttons that onSlowClick disabled while the
                    // request ran.
                    preBtn.setEnabled(true);
                    nextBtn.setEnabled(true);
                } else if (objectApiResult2.status == -1 && objectApiResult2.data != null) {
                    // With data "0" the stored login is cleared and the login screen opens. The
                    // activity also closes if both buttons are enabled, meaning no previous or
                    // next request had disabled them, so a failed page turn leaves the current
                    // chapter on screen.
                    if (TextUtils.equals(objectApiResult2.data.toString(), "0")) {
                        if (userInfo.getLoginToken()) {
                            UserInfoBean.Editor.edit(ReadCartoonActivity.this)
                                    .setLoginToken(false)
                                    .setToken("")
                                    .setLoginType("")
                                    .setPhone("")
                                    .commit();
                        }
                        ToastUtils.show(ReadCartoonActivity.this, objectApiResult2.message);
                        Intent intent = new Intent(ReadCartoonActivity.this, LoginActivity.class);
                        startActivity(intent);
                        if (preBtn.isEnabled() && nextBtn.isEnabled()) {
                            finish();
                        }
                    } else if (TextUtils.equals(objectApiResult2.data.toString(), "1")) {
                        // With data "1" only the server message is shown, and the chapter stays as
                        // it was.
                        ToastUtils.show(ReadCartoonActivity.this, objectApiResult2.message);
                    }
                    preBtn.setEnabled(true);
                    nextBtn.setEnabled(true);
                }
            }
        });
        cartoonViewModel.getCollectResult().observe(this, new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> result) {
                // On success the chapter and switch are marked as collected; after 500 ms the
                // switch slides right by its own width over 300 ms and is hidden when the slide
                // ends. On error, the listener that onSlowClick detached is restored.
                if (result.status == Resource.SUCCESS) {
                    currentChapter.setCollect(true);
                    collectSwitch.setSelected(true);
                    TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                    animation.setStartOffset(500);
                    animation.setDuration(300);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            collectSwitch.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    collectSwitch.startAnimation(animation);
                } else if (result.status == Resource.ERROR) {
                    ToastUtils.show(ReadCartoonActivity.this, result.message);
                    collectSwitch.setOnClickListener(ReadCartoonActivity.this);
                }
            }
        });

        cartoonViewModel.getReadResult().observe(this, new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> objectApiResult2) {
                // After a successful payment the panel is hidden and the same chapter is reloaded
                // with type 2; on failure only the message is shown.
                if (objectApiResult2.status == 0) {
                    payLayout.setVisibility(View.GONE);
                    cartoonViewModel.requestChapter(nid, 2, userInfo.getToken());
                    ToastUtils.show(ReadCartoonActivity.this, objectApiResult2.message);
                } else if (objectApiResult2.status == -1) {
                    ToastUtils.show(ReadCartoonActivity.this, objectApiResult2.message);
                }
            }
        });

        // The first load runs only after all observers are attached; type 2 does not force a
        // scroll to the top.
        cartoonViewModel.requestChapter(nid, 2, userInfo.getToken());
    }

    /**
     * Posts one danmu for the current chapter and page; on success while resumed, it clears the
     * input, shows the text in a styled toast and refetches danmu.
     */
    public final void sendDanmu(final String danmu) {
        if (TextUtils.isEmpty(danmu)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("cid", "" + currentChapter.getCid());
        params.put("num", "" + currentChapter.getNum());
        // Page numbers sent to the server are 1-based: adapter position 4 is sent as 5, and no
        // page seen yet (-1) is sent as 1.
        params.put("number", "" + (scrollListener.getPositionOrZero() + 1));
        params.put("barrage", danmu);
        params.put("token", userInfo.getToken());

        cartoonViewModel.repository.sendBarrage(params).enqueue(new Callback<ResponseJson>() {
            @Override
            public void onResponse(@NonNull Call<ResponseJson> call, @NonNull Response<ResponseJson> result) {
                // An HTTP error or an empty body counts as a network error.
                if (!result.isSuccessful() || result.body() == null) {
                    ToastUtils.show(ReadCartoonActivity.this, getString(R.string.network_error));
                    return;
                }
                // The input is cleared and the toast shown only while the screen is resumed; an ok
                // result that arrives while paused falls to the else branch and shows the body's
                // message.
                if (result.body().isOk() && getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                    fakeInput.setText("");
                    Toast toast = new Toast(ReadCartoonActivity.this);
                    TextView textView = new TextView(ReadCartoonActivity.this);
                    // Dimensions become whole pixels by adding 0.5 before truncating, so 27.6 px
                    // becomes 28.
                    textView.setMinHeight((int) (getResources().getDimension(R.dimen.dp_28) + 0.5));
                    textView.setTextSize(16);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(0xffffffff);
                    textView.setBackgroundResource(R.drawable.dm_bg);
                    textView.setText(danmu);
                    int p = (int) (getResources().getDimension(R.dimen.dp_14) + 0.5);
                    textView.setPadding(p, 0, p, 0);
                    textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    toast.setView(textView);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.show();
                    // Refetching updates the count with the new danmu; fetchDanmu returns early
                    // when danmu are turned off.
                    scrollListener.fetchDanmu();
                } else {
                    ToastUtils.show(ReadCartoonActivity.this, result.body().getMessage());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseJson> call, @NonNull Throwable t) {
                ToastUtils.show(ReadCartoonActivity.this, getString(R.string.network_error));
            }
        });
    }

    /**
     * Records the chapter in reading history, fills the list and resets chapter-dependent state.
     * scrollToTop true means type 1: go to the first page.
     */
    public final void loadChapter(ChapterBean chapterBean, boolean scrollToTop) {
        // Reading history stores each load as both a cartoon entry and a chapter entry.
        Cartoon cartoon = new Cartoon(chapterBean.getCid(), chapterBean.getNid(), chapterBean.getNum(), chapterBean.getName());
        Chapter chapter = new Chapter(chapterBean.getNid(), chapterBean.getNum(), chapterBean.getCid(), chapterBean.getName());
        readHistoryViewModel.saveCartoon(cartoon);
        readHistoryViewModel.saveChapter(chapter);
        // Hidden here so an open chapter replaces any pay panel; for locked chapters the observer
        // shows it again after this call.
        payLayout.setVisibility(View.GONE);
        adapter.setChapter(chapterBean);
        // Only type 1 loads jump to the first page, and the danmu count is hidden because it
        // belonged to the old position.
        if (scrollToTop && recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().scrollToPosition(0);
            showDmBtn.setVisibility(View.GONE);
        }
        // Collected chapters hide the switch. Otherwise it is reset and its listener reattached,
        // since an earlier collect tap may have detached it.
        if (chapterBean.isCollect()) {
            collectSwitch.setVisibility(View.GONE);
        } else {
            collectSwitch.setVisibility(View.VISIBLE);
            collectSwitch.setText(R.string.collect);
            collectSwitch.setSelected(false);
            collectSwitch.setOnClickListener(ReadCartoonActivity.this);
        }
        titleView.setText(chapterBean.getName());
        // Keeps the field in step with the loaded chapter so that type 2 reloads fetch this
        // chapter.
        nid = "" + chapterBean.getNid();
        lastPage = chapterBean.getLastPage();
        firstPage = chapterBean.getFirstPage();

        // Once the new items are laid out, the idle check runs again to schedule a danmu fetch for
        // the page in view.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollListener.onScrollStateChanged(recyclerView, recyclerView.getScrollState());
            }
        }, 100);
    }

    /**
     * Shows both bars with slide-in animations and restores the visible status bar; the guard
     * returns when the toolbar is already visible, so repeated calls from scrolling do not restart
     * the animation.
     */
    public final void showControls() {
        if (toolbarLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(visibility);
        toolbarLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        toolbarLayout.startAnimation(topInAnim);
        bottomLayout.startAnimation(bottomInAnim);
    }

    /**
     * Enters immersive full screen, hiding the status and navigation bars, and slides both bars
     * out; it returns at once when they are already hidden.
     */
    public final void hideControls() {
        if (toolbarLayout.getVisibility() == View.GONE) {
            return;
        }
        int visibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().getDecorView().setSystemUiVisibility(visibility | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        toolbarLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        toolbarLayout.startAnimation(topOutAnim);
        bottomLayout.startAnimation(bottomOutAnim);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 273: detail or comment page, 546: pay page
        if (requestCode == 273 && resultCode == RESULT_OK) {
            // A returned intent names the chapter to open from its first page, and an intent
            // without the nid extra sends "-1". With no intent, the current chapter is reloaded in
            // place.
            if (data != null) {
                // This local nid shadows the field only inside this branch; the else branch reads
                // the field.
                int nid = data.getIntExtra("nid", -1);
                cartoonViewModel.requestChapter("" + nid, 1, userInfo.getToken());
            } else {
                cartoonViewModel.requestChapter("" + nid, 2, userInfo.getToken());
            }
        }
        if (requestCode == 546 && resultCode == RESULT_OK) {
            cartoonViewModel.requestChapter(nid, 2, userInfo.getToken());
        }
        // Forwarded for every request code so the comment window can handle its own pick results.
        commentInputHelper.handlePickResult(requestCode, resultCode, data);
    }

    /**
     * Fetches danmu for the image page resting under the middle of the list one second after
     * scrolling stops, and offers them through the count button. The scrolling flag drops
     * responses that arrive after a new scroll has begun. lastPosition marks the page whose danmu
     * were last played, so no fetch is scheduled while that page's danmu view is still running.
     */
    public class DanmuScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Holder of the image page last found at rest; the count button hands the fetched danmu to
         * it.
         */
        public ReadCartoonListAdapter.ImgViewHolder currentHolder;
        /**
         * One shared runnable, so removeCallbacks can cancel a pending fetch before another is
         * posted.
         */
        public final Runnable fetchRunnable = new Runnable() {
            @Override
            public void run() {
                fetchDanmu();
            }
        };
        public boolean scrolling = false;
        /**
         * Stays -1 until an image page has come to rest.
         */
        public int position = -1;
        /**
         * Adapter position whose danmu were last started from the count button; -1 before any have
         * been started.
         */
        public int lastPosition = -1;

        public int getPositionOrZero() {
            return position == -1 ? 0 : position;
        }

        public void fetchDanmu() {
            // Nothing is fetched while danmu are switched off.
            if (!adapter.isDanmuVisible()) {
                return;
            }
            // Cleared here and set by any non-idle scroll state, so a response that arrives after
            // the user starts scrolling again is ignored.
            scrolling = false;
            HashMap<String, String> params = new HashMap<>();
            params.put("cid", "" + currentChapter.getCid());
            params.put("num", "" + currentChapter.getNum());
            params.put("number", "" + (getPositionOrZero() + 1));

            SanmeiRepository.getInstance().getBarrage(params).enqueue(new Callback<ResponseJson>() {
                @Override
                public void onResponse(Call<ResponseJson> call, Response<ResponseJson> result) {
                    if (scrolling) {
                        return;
                    }
                    if (!result.isSuccessful() || result.body() == null) {
                        showError(getString(R.string.network_error));
                        return;
                    }
                    if (!result.body().isOk()) {
                        showError(result.body().getMessage());
                        return;
                    }
                    String json = (String) result.body().getData();
                    if (json == null) {
                        return;
                    }
                    // Danmu arrive as one string split on runs of '$', so "a$$b$c" gives the three
                    // items a, b and c; their count is shown on the button.
                    final List<String> danmus = Arrays.asList(json.split("\\$+"));
                    showDmBtn.setVisibility(View.VISIBLE);
                    showDmBtn.setText(getString(R.string.dm_count, danmus.size()));
                    showDmBtn.setOnClickListener(new OnSlowClickListener() {
                        @Override
                        public void onSlowClick(View view) {
                            // Tapping cancels any pending fetch and plays the list on the holder
                            // that is current at tap time. It also records the position so
                            // onScrollStateChanged skips scheduling while that page plays. When
                            // playback ends, the idle check runs again to fetch the next batch.
                            recyclerView.removeCallbacks(fetchRunnable);
                            showDmBtn.setVisibility(View.GONE);
                            currentHolder.setDanmus(danmus);
                            lastPosition = position;
                            currentHolder.danmuView.setShowEndListener(new DMView.ShowEndListener() {
                                @Override
                                public void onShowEnd() {
                                    scrollListener.onScrollStateChanged(recyclerView, recyclerView.getScrollState());
                                }
                            });
                        }
                    });
                }

                @Override
                public void onFailure(Call<ResponseJson> call, Throwable t) {
                    showError(getString(R.string.network_error));
                }

                public final void showError(String errorMsg) {
                    ToastUtils.show(ReadCartoonActivity.this, errorMsg);
                }
            });
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The child at half the list's right and bottom edges is taken as the page being
                // read; if no child is there, nothing happens.
                View underView = recyclerView.findChildViewUnder(recyclerView.getRight() / 2F, recyclerView.getBottom() / 2F);
                if (underView == null) {
                    return;
                }
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(underView);
                if (viewHolder instanceof ReadCartoonListAdapter.ImgViewHolder) {
                    position = viewHolder.getAdapterPosition();
                    currentHolder = (ReadCartoonListAdapter.ImgViewHolder) viewHolder;
                    // A fetch is posted with a 1000 ms delay, replacing any pending one, unless
                    // the page whose danmu were last played is still bound and its danmu view is
                    // running.
                    RecyclerView.ViewHolder holderForAdapterPosition = recyclerView.findViewHolderForAdapterPosition(lastPosition);
                    if (!(holderForAdapterPosition instanceof ReadCartoonListAdapter.ImgViewHolder
                            && ((ReadCartoonListAdapter.ImgViewHolder) holderForAdapterPosition).danmuView.isRunning())) {// 当前，没有弹幕正在展示
                        recyclerView.removeCallbacks(fetchRunnable);
                        recyclerView.postDelayed(fetchRunnable, 1000);
                    }
                }
            } else {
                // Any drag or fling marks scrolling, cancels the pending fetch and hides the
                // count, which applied to the previous page.
                scrolling = true;
                recyclerView.removeCallbacks(fetchRunnable);
                showDmBtn.setVisibility(View.GONE);
            }
        }
    }
}
