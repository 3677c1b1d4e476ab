/*
 * Shows one cartoon's detail screen: a collapsing header with title, category tags, cover and
 * collect control, above two tabs holding the chapter catalog and a detail page. onCreate reads
 * the launch extras and calls observeData, which gets the view models, builds the views and
 * subscribes to the load and collect results. onResume then requests the cartoon, and each
 * successful result rebinds the header and the read button. Collect and cancel requests detach the
 * collect listeners until their result arrives. A chapter opens in the reader, or, when launched
 * with has_back, its nid is returned to the caller.
 */
package com.dorteno.hsp.samadhicomics.ui.cartoondetail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.ShareActivity;
import com.dorteno.hsp.samadhicomics.db.entity.Cartoon;
import com.dorteno.hsp.samadhicomics.model.CartoonBean;
import com.dorteno.hsp.samadhicomics.model.ChapterBean;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.ui.LoginActivity;
import com.dorteno.hsp.samadhicomics.viewmodel.CartoonViewModel;
import com.dorteno.hsp.samadhicomics.viewmodel.ReadHistoryViewModel;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import com.dorteno.hsp.samadhicomics.util.Resource;
import com.dorteno.hsp.samadhicomics.slowclick.OnSlowClickListener;
import com.bumptech.glide.Glide;
import com.dorteno.hsp.samadhicomics.tencent.BaseUiListener;
import com.dorteno.hsp.samadhicomics.util.ShareUtil;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

public class CartoonDetailActivity extends ShareActivity {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TextView collapsedTitleView;
    public LinearLayout describesLayout;
    public TextView headerTitleView;
    public View headView;
    public ImageView collectIconView;
    public TextView collectTextView;
    /**
     * Taken from the cid extra, -1 when absent, and sent with every load request in onResume.
     */
    public int cartoonId;
    public CartoonViewModel cartoonViewModel;
    public ReadHistoryViewModel readHistoryViewModel;
    /**
     * Null until the first successful load; onSlowClick ignores clicks until then.
     */
    public CartoonBean cartoon;
    public TextView lastReadCountView;
    public Button readButton;
    public int position;
    public ImageView headBgView;
    /**
     * Supplies the token for requests and the login check in onSlowClick.
     */
    public UserInfoBean userInfo;
    /**
     * When true, openChapter returns a result to the caller instead of starting the reader.
     */
    public boolean hasBack;
    public String shareBaseUrl = "https://share.comics.example/special/24.html?";

    /**
     * Used by the catalog tab and the read button. With hasBack, the nid goes back as the nid
     * extra with RESULT_OK and this screen closes. Otherwise the reader opens through a detail URI
     * carrying the nid, with has_back set so it can return here, under request code 273, which
     * onActivityResult checks.
     */
    public void openChapter(int nid) {
        if (hasBack) {
            Intent intent = new Intent();
            intent.putExtra("nid", nid);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("detail://sanmei/read?nid=" + nid));
            intent.putExtra("has_back", true);
            startActivityForResult(intent, 273);
        }
    }

    /**
     * Requires a non-null cartoon. This runs on every successful load, so each step sets view
     * state outright rather than adding to it.
     */
    public final void bindCartoon() {
        collapsedTitleView.setText(cartoon.getTitle());
        headerTitleView.setText(cartoon.getTitle());
        String categories = cartoon.getCategories();
        // Old tags are cleared before rebuilding so repeat loads do not stack them; "a,b" gives
        // two tags. An empty value skips this block, so tags from an earlier bind stay.
        if (!TextUtils.isEmpty(categories)) {
            describesLayout.removeAllViews();
            String[] cats = categories.split(",");
            for (String cat : cats) {
                TextView textView = new TextView(this);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(12);
                textView.setText(cat);
                textView.setBackgroundResource(R.drawable.describe_bg1);
                // The same 4dp dimension serves as horizontal padding and as the gap after each
                // tag.
                int padding = (int) getResources().getDimension(R.dimen.dp_4);
                textView.setPadding(padding, 0, padding, 0);
                LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lps.rightMargin = padding;
                textView.setLayoutParams(lps);
                describesLayout.addView(textView);
            }
        }
        collectTextView.setVisibility(View.VISIBLE);
        // The collected state shows as selected on both collect views, and onSlowClick reads that
        // state to choose between collect and cancel.
        if (cartoon.getIsCollect()) {
            collectTextView.setText(R.string.collected);
            collectIconView.setSelected(true);
            collectTextView.setSelected(true);
        } else {
            collectTextView.setText(R.string.collect);
            collectIconView.setSelected(false);
            collectTextView.setSelected(false);
        }
        // The bundled head image is shown while loading and when loading fails.
        Glide.with(this)
                .load(cartoon.getCoverUrl1())
                .placeholder(R.mipmap.cartoon_detail_head)
                .error(R.mipmap.cartoon_detail_head)
                .into(headBgView);
        bindReadAction();
    }

    /**
     * Collect and share clicks use this activity as listener and arrive in onSlowClick; back uses
     * its own slow-click listener.
     */
    public final void initViews() {
        View actionBarView = findViewById(R.id.status_and_actionbar);
        final ImageView backBtn = findViewById(R.id.back_btn);
        collapsedTitleView = findViewById(R.id.title_1);
        headerTitleView = findViewById(R.id.title_2);
        headView = findViewById(R.id.head);
        final ImageView shareBtn = findViewById(R.id.share_btn);
        final AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        collectIconView = findViewById(R.id.collect_btn_1);
        collectTextView = findViewById(R.id.collect_btn_2);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        lastReadCountView = findViewById(R.id.last_read_count);
        readButton = findViewById(R.id.read_btn);
        headBgView = findViewById(R.id.head_bg);
        // onCreate lays the window out behind the status bar, so the action bar is padded by the
        // status-bar height. Its background, the small collect icon and the collapsed title start
        // fully transparent and fade in as the header collapses.
        actionBarView.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        actionBarView.getBackground().setAlpha(0);
        collectIconView.setAlpha(0f);
        collapsedTitleView.setAlpha(0f);
        appBarLayout.setExpanded(true);
        describesLayout = findViewById(R.id.describes);
        collectIconView.setOnClickListener(this);
        collectTextView.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        backBtn.setOnClickListener(new OnSlowClickListener() {
            @Override
            public void onSlowClick(View v) {
                onBackPressed();
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Once the header has collapsed by more than 20px, it switches to dark icons and,
                // from API 23, a light status bar; otherwise it shows white icons over the cover.
                if (verticalOffset < -20) {
                    shareBtn.setImageResource(R.mipmap.ic_menu_share);
                    backBtn.setImageResource(R.mipmap.back_img);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                } else {
                    shareBtn.setImageResource(R.mipmap.share_white);
                    backBtn.setImageResource(R.mipmap.back_img_white);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
                // how far the header has collapsed, from 0 (expanded) upwards
                float fraction = verticalOffset * 1f / (tabLayout.getHeight() - appBarLayout.getHeight());
                // The denominator is negative like the offset, so the fraction is positive.
                // Example: a 600px app bar and a 100px tab bar give -500; at offset -250 the
                // fraction is 0.5, the background alpha 127 and the header alpha 0.5; at -500 it
                // reaches 1.0.
                actionBarView.getBackground().setAlpha((int) (fraction * 0xFF));
                collectIconView.setAlpha(fraction);
                collapsedTitleView.setAlpha(fraction);
                headView.setAlpha(1 - fraction);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching tabs expands the header again, so each page starts with the full
                // header showing.
                appBarLayout.setExpanded(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Only the visible tab's fragment reaches the resumed state. Index 0 is the catalog and
        // index 1 the detail fragment, matching selectPage and the titles below.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return CartoonCatalogFragment.newInstance();
                }
                return CartoonDetailFragment.newInstance();
            }

            @NonNull
            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return getString(R.string.cartoon_detail_tab_item2_text);
                }
                return getString(R.string.cartoon_detail_tab_item1_text);
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Creates the tabs from the adapter's page titles and keeps them in step with swipes.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Must run before onResume, which uses cartoonViewModel. initViews is called after the view
     * models exist and before the observers, so the views are ready when the first result is
     * delivered.
     */
    public final void observeData() {
        ViewModelProvider provider = new ViewModelProvider(this);
        cartoonViewModel = provider.get(CartoonViewModel.class);
        readHistoryViewModel = provider.get(ReadHistoryViewModel.class);
        initViews();
        cartoonViewModel.cartoonResult.observe(this, new Observer<Resource<CartoonBean>>() {
            @Override
            public void onChanged(Resource<CartoonBean> result) {
                // Any other status shows its message if there is one and leaves the previous bind
                // in place.
                if (result.status == Resource.SUCCESS) {
                    cartoon = result.data;
                    bindCartoon();
                } else {
                    String error = result.message;
                    if (error != null) {
                        ToastUtils.show(CartoonDetailActivity.this, error);
                    }
                }
            }
        });
        // Results arrive only after onSlowClick removed the collect listeners, so both outcomes
        // put them back. Success also flips the flag in cartoon, so the next tap cancels, and sets
        // RESULT_OK for the caller. An error leaves the collect state as it was.
        cartoonViewModel.getCollectResult().observe(this, new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> result) {
                if (result.status == Resource.SUCCESS) {
                    cartoon.setIsCollect(true);
                    collectTextView.setText(R.string.collected);
                    collectIconView.setSelected(true);
                    collectTextView.setSelected(true);
                    collectIconView.setOnClickListener(CartoonDetailActivity.this);
                    collectTextView.setOnClickListener(CartoonDetailActivity.this);
                    setResult(RESULT_OK);
                } else if (result.status == Resource.ERROR) {
                    String msg = result.message;
                    if (msg != null) {
                        ToastUtils.show(CartoonDetailActivity.this, msg);
                    }
                    collectIconView.setOnClickListener(CartoonDetailActivity.this);
                    collectTextView.setOnClickListener(CartoonDetailActivity.this);
                }
            }
        });
        // Removes from the collection and mirrors the collect handler with the opposite state.
        cartoonViewModel.getCancelCollectResult().observe(this, new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> result) {
                if (result.status == Resource.SUCCESS) {
                    cartoon.setIsCollect(false);
                    collectTextView.setText(R.string.collect);
                    collectIconView.setSelected(false);
                    collectTextView.setSelected(false);
                    collectIconView.setOnClickListener(CartoonDetailActivity.this);
                    collectTextView.setOnClickListener(CartoonDetailActivity.this);
                    setResult(RESULT_OK);
                } else if (result.status == Resource.ERROR) {
                    String msg = result.message;
                    if (msg != null) {
                        ToastUtils.show(CartoonDetailActivity.this, msg);
                    }
                    collectIconView.setOnClickListener(CartoonDetailActivity.this);
                    collectTextView.setOnClickListener(CartoonDetailActivity.this);
                }
            }
        });
    }

    /**
     * Switches tab: index 0 is the catalog, 1 the detail page.
     */
    public void selectPage(int index) {
        viewPager.setCurrentItem(index);
    }

    /**
     * Sets the last-read label and what the read button opens. With no chapters it returns early,
     * and the button keeps any earlier listener. A getNum() of 0 takes the position from stored
     * read history and falls back to the last chapter; otherwise the cartoon's own name and nid
     * are used.
     */
    public final void bindReadAction() {
        if (cartoon.getCartoonNoods().size() == 0) return;
        if (cartoon.getNum() == 0) {
            // This observer stays active with the activity, so a change in stored history relabels
            // the button. Each bind adds another observer.
            readHistoryViewModel.getCartoon(cartoon.getId()).observe(this, new Observer<Cartoon>() {
                @Override
                public void onChanged(Cartoon historyCartoon) {
                    // Used when no history exists: the final entry of the chapter list, for
                    // example index 29 of a 30-item list.
                    ChapterBean lastChapter = cartoon.getCartoonNoods().get(cartoon.getCartoonNoods().size() - 1);
                    final int chapterNid;
                    int nid = lastChapter.getNid();
                    String name = lastChapter.getName();
                    if (historyCartoon != null) {
                        nid = historyCartoon.currentNid;
                        name = historyCartoon.currentName;
                    }
                    lastReadCountView.setText(name);
                    // Copied into a final local so the listener keeps the value chosen for this
                    // change.
                    chapterNid = nid;
                    readButton.setOnClickListener(new OnSlowClickListener() {
                        @Override
                        public void onSlowClick(View v) {
                            openChapter(chapterNid);
                        }
                    });
                }
            });
        } else {
            lastReadCountView.setText(cartoon.getName());
            readButton.setOnClickListener(new OnSlowClickListener() {
                @Override
                public void onSlowClick(View v) {
                    openChapter(cartoon.getNid());
                }
            });
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial leads anywhere: a dialog that sends the user to the app's system
        // settings. Other denials do nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限被完全拒绝")
                    .setRationale("该操作需要存储权限，点击确定去设置打开权限")
                    .setRequestCode(0)
                    .build()
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK from the reader, only the collect views are set to collected, and cartoon's
        // flag is left as is. onResume runs next and reloads the cartoon, which rebinds the
        // collect state from the loaded data.
        if (requestCode == 273 && resultCode == RESULT_OK) {
            collectTextView.setText(R.string.collected);
            collectIconView.setSelected(true);
            collectTextView.setSelected(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cartoon_detail_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // cid falls back to -1 when the extra is missing.
        cartoonId = getIntent().getIntExtra("cid", -1);
        position = getIntent().getIntExtra("position", 0);
        hasBack = getIntent().getBooleanExtra("has_back", false);
        userInfo = new UserInfoBean(this);
        // Sets up the view models, views and observers before onResume makes the first request.
        observeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from the reader or the login screen, so
        // the collect state and reading position are refreshed.
        cartoonViewModel.requestCartoon(cartoonId, userInfo.getToken());
    }

    @Override
    public void onSlowClick(View v) {
        // Ignored before the first load, since every branch below reads cartoon.
        if (cartoon == null) return;
        int id = v.getId();
        if (id == R.id.collect_btn_1 || id == R.id.collect_btn_2) {
            // Both collect listeners are removed so repeat taps cannot send a second request, and
            // the result observers in observeData restore them. The tapped view's selected state
            // chooses between cancel and collect.
            collectIconView.setOnClickListener(null);
            collectTextView.setOnClickListener(null);
            if (v.isSelected()) {
                // When not logged in, the listeners are restored right away and the login screen
                // opens instead of a request.
                if (userInfo.getLoginToken()) {
                    cartoonViewModel.requestCancelCollect(userInfo.getToken(), cartoon.getId());
                } else {
                    collectIconView.setOnClickListener(this);
                    collectTextView.setOnClickListener(this);
                    startActivity(new Intent(CartoonDetailActivity.this, LoginActivity.class));
                }
            } else {
                if (userInfo.getLoginToken()) {
                    cartoonViewModel.requestCollect(userInfo.getToken(), cartoon.getId());
                } else {
                    collectIconView.setOnClickListener(this);
                    collectTextView.setOnClickListener(this);
                    startActivity(new Intent(CartoonDetailActivity.this, LoginActivity.class));
                }
            }
        } else if (id == R.id.share_btn) {
            showShareDialog();
        } else if (id == R.id.wx_share_btn) {
            // The two WeChat buttons differ only in the last argument. Every share link is
            // shareBaseUrl with the cartoon id appended as cid.
            ShareUtil.shareWebPageToWX(cartoon.getTitle(), cartoon.getIntro(),
                    shareBaseUrl + "cid=" + cartoon.getId(), cartoon.getCoverUrl1(), 0);
        } else if (id == R.id.timeline_share_btn) {
            ShareUtil.shareWebPageToWX(cartoon.getTitle(), cartoon.getIntro(),
                    shareBaseUrl + "cid=" + cartoon.getId(), cartoon.getCoverUrl1(), 1);
        } else if (id == R.id.qq_share_btn) {
            ShareUtil.shareToQQ(this, tencent, cartoon.getTitle(),
                    cartoon.getIntro(), shareBaseUrl + "cid=" + cartoon.getId(),
                    cartoon.getCoverUrl1(), new BaseUiListener());
        } else if (id == R.id.qzone_share_btn) {
            ShareUtil.shareToQzone(this, tencent, cartoon.getTitle(),
                    cartoon.getIntro(), shareBaseUrl + "cid=" + cartoon.getId(),
                    cartoon.getCoverUrl1());
        } else if (id == R.id.wb_share_btn) {
            ShareUtil.shareToWB(this, weiboApi, cartoon.getTitle(), cartoon.getIntro(),
                    cartoon.getCoverUrl1(), shareBaseUrl + "cid=" + cartoon.getId());
        } else if (id == R.id.cp_link_btn) {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                // The copied link also carries the current time in milliseconds as the data
                // parameter, so each copy differs.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("label", shareBaseUrl
                        + "cid=" + cartoon.getId() + "&data=" + System.currentTimeMillis()));
                Toast.makeText(this, "复制成功！", Toast.LENGTH_SHORT).show();
            } else {
                // getSystemService can return null here, and then only the failure toast is shown.
                Toast.makeText(this, "复制失败！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
