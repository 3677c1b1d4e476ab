/*
 * Shows an author's profile screen: a collapsing header with nickname, intro, avatar and follow
 * and fan counts, a follow toggle, and two tabs. onCreate gets the activity-scoped UserViewModel
 * and FollowViewModel and reads the author id from the "uid" intent extra. It then finds the
 * views, attaches the result observers and sends the profile request with the stored token and
 * that id. Only a successful profile result reaches bindUserInfo, which fills the header and
 * attaches the ViewPager adapter, so the tab fragments are created after the shared userInfo value
 * is set and can read it. Follow button taps send a follow or unfollow request, and the result
 * observers switch the button's selected state.
 */
package com.dorteno.hsp.samadhicomics.ui.author;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.UserBean;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.viewmodel.FollowViewModel;
import com.dorteno.hsp.samadhicomics.viewmodel.UserViewModel;

import java.util.HashMap;

import com.dorteno.hsp.samadhicomics.util.Resource;
import com.bumptech.glide.Glide;
import unnamed.ToastUtils;

public class AuthorActivity extends BaseActivity implements View.OnClickListener {

    public Toolbar toolbar;
    public CollapsingToolbarLayout collapsingToolbar;
    public AppBarLayout appBarLayout;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TextView signature;
    public ImageView userHead;
    /**
     * Selected means the current user follows this author: onClick reads it to choose follow or
     * unfollow, and bindUserInfo and the two follow-result observers are what set it.
     */
    public ImageView followButton;
    public TextView followNum;
    public TextView fansNum;
    public UserViewModel userViewModel;
    public FollowViewModel followViewModel;
    /**
     * Built in onCreate from this activity; it supplies the token sent with the profile, follow
     * and unfollow requests.
     */
    public UserInfoBean userInfo;
    /**
     * Author id from the "uid" intent extra, or null if the extra is absent; it is sent as "auid"
     * for the profile and as the target of follow and unfollow calls.
     */
    public String uid;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.follow_btn:
                // The request is chosen from the button's current state, and that state changes
                // only when a result arrives, so several taps before then all send the same
                // request.
                if (followButton.isSelected()) {
                    followViewModel.requestUnfollow(userInfo.getToken(), uid);
                } else {
                    followViewModel.requestFollow(userInfo.getToken(), uid);
                }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userinfo_activity_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//内容延伸到状态栏下
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        followViewModel = ViewModelProviders.of(this).get(FollowViewModel.class);
        userInfo = new UserInfoBean(this);
        uid = getIntent().getStringExtra("uid");
        // initViews has to run before observeViewModels, because the observers and bindUserInfo
        // write into the views it looks up.
        initViews();
        observeViewModels();
    }

    public final void observeViewModels() { //观察数据并更改数据及UI

        //user info
        userViewModel.userInfo.observe(this, new Observer<Resource<UserBean>>() {
            @Override
            public void onChanged(Resource<UserBean> result) {
                // Statuses other than SUCCESS and ERROR fall through the switch and change
                // nothing.
                switch (result.status) {
                    case Resource.SUCCESS:
                        showUserInfo(AuthorActivity.this, result.data);
                        break;
                    case Resource.ERROR:
                        ToastUtils.show(AuthorActivity.this, result.message);
                        break;
                }
            }
        });
        // Setting this parameter map on userInfoTrigger is what asks for the profile here, and it
        // happens after the observer is attached. The map carries the current token and the author
        // id.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", userInfo.getToken());
        map.put("auid", uid);
        userViewModel.userInfoTrigger.setValue(map);

        //follow
        followViewModel.getUnfollowResult().observe(this, new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> result) {
                switch (result.status) {
                    case Resource.SUCCESS:
                        // A successful unfollow clears the selection, and the follow observer
                        // below sets it. Together with onClick, each successful call flips the
                        // selection.
                        followButton.setSelected(false);
                        break;
                    case Resource.ERROR:
                        ToastUtils.show(AuthorActivity.this, result.message);
                        break;
                }
            }
        });

        followViewModel.getFollowResult().observe(this, new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> result) {
                switch (result.status) {
                    case Resource.SUCCESS:
                        // Marks the author as followed, so the next tap on the button sends an
                        // unfollow.
                        followButton.setSelected(true);
                        break;
                    case Resource.ERROR:
                        ToastUtils.show(AuthorActivity.this, result.message);
                        break;
                }
            }
        });

    }

    public final void initViews() { //初始化控件及设置监听器
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        collapsingToolbar = findViewById(R.id.ctl);
        appBarLayout = findViewById(R.id.app_bar_layout);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        signature = findViewById(R.id.qianming);
        userHead = findViewById(R.id.user_head);
        followButton = findViewById(R.id.follow_btn);
        followNum = findViewById(R.id.follow_num);
        fansNum = findViewById(R.id.fans_num);

        toolbar.setNavigationOnClickListener(this);
        followButton.setOnClickListener(this);
        // This anonymous listener replaces the one set two lines above, so navigation clicks call
        // finish directly instead of going through onClick.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs on each successful profile result and sets the follow button from the server's
     * attention flag. It also installs a new pager adapter on every call, so the tabs exist only
     * once profile data has arrived.
     */
    public final void bindUserInfo(UserBean data) { //绑定用户基本信息
        // bind user basic info
        collapsingToolbar.setTitle(data.getNickname());
        signature.setText(data.getIntro());
        Glide.with(userHead)
                .load(data.getHeadUrl())
                .placeholder(R.mipmap.user_head_def)
                .error(R.mipmap.user_head_def)
                .into(userHead);
        followNum.setText(data.getNum());//关注
        fansNum.setText(data.getShare());//粉丝
        followButton.setSelected(data.getIsAttention());
        //bind tab items
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return AuthorInfoFragment.newInstance();
                } else {
                    return AuthorDynamicsFragment.newInstance();
                }
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return getString(R.string.author_info);
                } else {
                    return getString(R.string.author_post);
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Builds the tab strip from the count and page titles of the adapter set just above.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Static entry point that the profile observer uses to bind data on the given activity.
     */
    public static void showUserInfo(AuthorActivity activity, UserBean data) {
        activity.bindUserInfo(data);
    }

    public static ImageView getFollowButton(AuthorActivity activity) {
        return activity.followButton;
    }
}
