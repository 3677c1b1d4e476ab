/*
 * Runs the profile page of the main screen: it shows the avatar, name, balances and a seven-day
 * sign-in strip, and sends each tap to the matching screen or dialog. onCreateView builds the
 * stored user info and binds the views. onViewCreated then gets the view model and watches two
 * result streams: page data and sign-in outcome. onResume hands the current token to the view
 * model. Page results are kept in mineInfo and drawn by updateViews, either as the logged-in
 * profile or as the guest layout. The view model is only assigned in onViewCreated, so onResume
 * and the click handler depend on that having run first.
 */
package com.dorteno.hsp.samadhicomics.ui.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dorteno.hsp.samadhicomics.BaseFragment;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.dialog.DailyBonusRuleDialog;
import com.dorteno.hsp.samadhicomics.dialog.GotBonusDialog;
import com.dorteno.hsp.samadhicomics.model.MineInfoBean;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.ui.AboutActivity;
import com.dorteno.hsp.samadhicomics.ui.CompleteInfoActivity;
import com.dorteno.hsp.samadhicomics.ui.LoginActivity;
import com.dorteno.hsp.samadhicomics.ui.MineCollectActivity;
import com.dorteno.hsp.samadhicomics.ui.MineWalletActivity;
import com.dorteno.hsp.samadhicomics.ui.PayActivity;
import com.dorteno.hsp.samadhicomics.ui.SettingsActivity;
import com.dorteno.hsp.samadhicomics.ui.WebPageActivity;
import com.dorteno.hsp.samadhicomics.ui.main.MainActivity;
import com.dorteno.hsp.samadhicomics.ui.minehistory.MineHistoryActivity;
import com.dorteno.hsp.samadhicomics.ui.minemsg.MineMsgActivity;
import com.dorteno.hsp.samadhicomics.viewmodel.MineViewModel;

import com.bumptech.glide.Glide;
import com.dorteno.hsp.samadhicomics.util.Resource;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

public class MinePageFragment extends BaseFragment {

    public ImageView headImage;
    public TextView nameText;
    public TextView statusText;
    public ImageView sexIcon;
    public TextView coinAmount;
    public TextView pointsAmount;
    public TextView vouchersAmount;
    public TextView dailyBonusCount;
    public View newMsgDot;
    /**
     * The seven sign-in day slots in layout order, check1 to check7 at indexes 0 to 6. Each index
     * is matched to the creditslist entry with the same index.
     */
    public TextView[] checkViews;
    /**
     * Stored login state, built in onCreateView. Read for the logged-in flag and the token before
     * most navigation and on every resume.
     */
    public UserInfoBean userInfo;
    public TextView dailyBonusText;
    public MineViewModel viewModel;
    /**
     * Latest page data, null until the first result arrives. While null, updateViews does nothing
     * and the bonus rule tap is ignored.
     */
    public MineInfoBean mineInfo = null;

    /**
     * No arguments are needed, so the bundle stays empty.
     */
    public static MinePageFragment newInstance() {

        Bundle args = new Bundle();

        MinePageFragment fragment = new MinePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reports the page as visible without checking any state.
     */
    @Override
    public boolean isVisibleToUser() {
        return true;
    }

    /**
     * Routes taps by view id. Every target except about, help and the bonus rule needs a login and
     * otherwise opens LoginActivity. Each view registered in bindViews has a branch here.
     */
    @Override
    public void onSlowClick(View v) {

        final int id = v.getId();

        // Avatar, name and status share one target, so the whole profile header acts as a single
        // button.
        if (id == R.id.head_img || id == R.id.mine_name || id == R.id.mine_status) {
            if (userInfo.getLoginToken()) {
                startActivity(new Intent(requireContext(), CompleteInfoActivity.class));
            } else {
                startActivity(new Intent(requireContext(), LoginActivity.class));
            }
        } else if (id == R.id.daily_bonus) {
            // Sign-in is started by handing the token to the view model. Its outcome comes back
            // through observeSignIn.
            if (userInfo.getLoginToken()) { //签到
                viewModel.setSignInToken(userInfo.getToken());
            } else {
                startActivity(new Intent(requireContext(), LoginActivity.class));
            }
        } else if (id == R.id.daily_bonus_rule) { //每日积分规则
            MineInfoBean info = mineInfo;
            if (info != null) {
                // The rule dialog gets the credits of creditslist entry 2, the third day, together
                // with the credit value from the page data.
                DailyBonusRuleDialog.newInstance(info.getCreditslist().get(2).getCreditsnum(), info.getCredit())
                        .show(getParentFragmentManager(), "daily bonus rule");
            }

        } else if (id == R.id.mine_wallet_btn || id == R.id.coin_amount || id == R.id.coin_label
                || id == R.id.points_amount || id == R.id.points_label || id == R.id.vouchers_amount
                || id == R.id.vouchers_label) {
            // All seven wallet-related ids, amounts and labels alike, open the same wallet screen.
            if (userInfo.getLoginToken()) {
                startActivity(new Intent(requireContext(), MineWalletActivity.class));
            } else {
                startActivity(new Intent(requireContext(), LoginActivity.class));
            }
        } else if (id == R.id.top_up_btn) {
            if (userInfo.getLoginToken()) {
                startActivity(new Intent(requireContext(), PayActivity.class));
            } else {
                startActivity(new Intent(requireContext(), LoginActivity.class));
            }
        } else if (id == R.id.mine_msg_btn) {
            if (userInfo.getLoginToken()) {
                startActivity(new Intent(requireContext(), MineMsgActivity.class));
            } else {
                startActivity(new Intent(requireContext(), LoginActivity.class));
            }
        } else if (id == R.id.mine_history_btn) {
            if (userInfo.getLoginToken()) {
                startActivity(new Intent(requireContext(), MineHistoryActivity.class));
            } else {
                startActivity(new Intent(requireContext(), LoginActivity.class));
            }

        } else if (id == R.id.mine_collect_btn) {
            if (userInfo.getLoginToken()) {
                startActivity(new Intent(requireContext(), MineCollectActivity.class));
            } else {
                startActivity(new Intent(requireContext(), LoginActivity.class));
            }

        } else if (id == R.id.mine_about_btn) {
            startActivity(new Intent(requireContext(), AboutActivity.class));
        } else if (id == R.id.mine_help_btn) {
            final Intent intent = new Intent(requireContext(), WebPageActivity.class);
            // The help page address is the base from the system property "comics.web", or the
            // built-in default, with "special/helpCenter.html" appended. No separator is added, so
            // a base ending in a slash is needed for a well-formed path.
            intent.putExtra("url", System.getProperty("comics.web", "https://app.comics.example/app/") + "special/helpCenter.html");
            startActivity(intent);
        } else if (id == R.id.mine_settings_btn) {
            if (userInfo.getLoginToken()) {
                startActivity(new Intent(requireContext(), SettingsActivity.class));
            } else {
                startActivity(new Intent(requireContext(), LoginActivity.class));
            }

        }
    }

    /**
     * Looks up every view and keeps as fields only those that updateViews rewrites. Views that
     * merely take clicks stay local. This must run before updateViews, which reads the fields
     * without null checks.
     */
    public final void bindViews(View view) {

        final NestedScrollView scrollView = view.findViewById(R.id.scroll_view);
        headImage = view.findViewById(R.id.head_img);
        nameText = view.findViewById(R.id.mine_name);
        statusText = view.findViewById(R.id.mine_status);
        sexIcon = view.findViewById(R.id.mine_sex);
        coinAmount = view.findViewById(R.id.coin_amount);
        pointsAmount = view.findViewById(R.id.points_amount);
        vouchersAmount = view.findViewById(R.id.vouchers_amount);
        dailyBonusCount = view.findViewById(R.id.daily_bonus_count);
        newMsgDot = view.findViewById(R.id.new_msg_dot);

        // The array order here fixes the day index used by updateViews.
        checkViews = new TextView[]{
                view.findViewById(R.id.check1)
                , view.findViewById(R.id.check2)
                , view.findViewById(R.id.check3)
                , view.findViewById(R.id.check4)
                , view.findViewById(R.id.check5)
                , view.findViewById(R.id.check6)
                , view.findViewById(R.id.check7)
        };

        final View coinLabel = view.findViewById(R.id.coin_label);
        final View pointsLabel = view.findViewById(R.id.points_label);
        final View vouchersLabel = view.findViewById(R.id.vouchers_label);

        final View topUpBtn = view.findViewById(R.id.top_up_btn);
        final TextView aboutSummary = view.findViewById(R.id.mine_about_summary);

        final View walletBtn = view.findViewById(R.id.mine_wallet_btn);
        final View msgBtn = view.findViewById(R.id.mine_msg_btn);
        final View historyBtn = view.findViewById(R.id.mine_history_btn);
        final View collectBtn = view.findViewById(R.id.mine_collect_btn);
        final View aboutBtn = view.findViewById(R.id.mine_about_btn);
        final View helpBtn = view.findViewById(R.id.mine_help_btn);
        final View settingsBtn = view.findViewById(R.id.mine_settings_btn);
        dailyBonusText = view.findViewById(R.id.daily_bonus);
        final View dailyBonusRuleBtn = view.findViewById(R.id.daily_bonus_rule);

        // keep the content below the status bar
        scrollView.setPadding(scrollView.getPaddingLeft()
                , StatusBarUtils.getStatusBarHeight(requireContext())
                , scrollView.getPaddingRight()
                , scrollView.getPaddingBottom());

        // The fragment itself is the listener for every tappable view, so onSlowClick tells them
        // apart by id.
        coinAmount.setOnClickListener(this);
        coinLabel.setOnClickListener(this);
        pointsAmount.setOnClickListener(this);
        pointsLabel.setOnClickListener(this);
        vouchersAmount.setOnClickListener(this);
        topUpBtn.setOnClickListener(this);
        vouchersLabel.setOnClickListener(this);

        headImage.setOnClickListener(this);
        walletBtn.setOnClickListener(this);
        msgBtn.setOnClickListener(this);
        historyBtn.setOnClickListener(this);
        collectBtn.setOnClickListener(this);
        aboutBtn.setOnClickListener(this);
        helpBtn.setOnClickListener(this);
        settingsBtn.setOnClickListener(this);
        dailyBonusText.setOnClickListener(this);
        dailyBonusRuleBtn.setOnClickListener(this);
        nameText.setOnClickListener(this);
        statusText.setOnClickListener(this);

        // The about row shows the version string from MainActivity.CURRENT_VERSION, formatted into
        // about_summary.
        aboutSummary.setText(getString(R.string.about_summary, MainActivity.CURRENT_VERSION));
    }

    /**
     * Draws mineInfo. isLogin picks the full profile or the guest layout. With no data yet it
     * returns at once and leaves whatever is already on screen.
     */
    public final void updateViews(boolean isLogin) {

        final MineInfoBean info = mineInfo;

        if (info == null) {
            return;
        }
        if (isLogin) {
            // The sign-in label follows isIssignin in both branches, so an already-signed-in day
            // shows the alternate text.
            dailyBonusText.setText(info.isIssignin() ? R.string.daily_bonus_h : R.string.daily_bonus);
            // The current drawable serves as the placeholder, so the old avatar stays while the
            // new one loads. The login icon is used if loading fails.
            Glide.with(headImage)
                    .load(mineInfo.getHeadUrl())
                    .placeholder(headImage.getDrawable())
                    .error(R.mipmap.icon_login_reg)
                    .into(headImage);

            // Names longer than six chars are cut to six plus an ellipsis. For example, a
            // nine-char name becomes seven chars: the first six and "…".
            if (mineInfo.getNickname().length() > 6) {
                final StringBuilder builder = new StringBuilder(mineInfo.getNickname());
                builder.replace(6, builder.length(), "…");
                nameText.setText(builder);
            } else {
                nameText.setText(mineInfo.getNickname());
            }

            // A null or empty intro shows the default status. Longer intros are cut at ten chars
            // in the same way as the name.
            if (TextUtils.isEmpty(mineInfo.getIntro())) {
                statusText.setText(getString(R.string.default_status));
            } else {
                if (mineInfo.getIntro().length() > 10) {
                    final StringBuilder builder = new StringBuilder(mineInfo.getIntro());
                    builder.replace(10, builder.length(), "…");
                    statusText.setText(builder);
                } else {
                    statusText.setText(mineInfo.getIntro());
                }
            }
            // An empty sex hides the icon. "0" picks the female icon and "1" the male one. Any
            // other value shows the icon with whatever image it already holds.
            if (TextUtils.isEmpty(mineInfo.getSex())) {
                sexIcon.setVisibility(View.GONE);
            } else {
                sexIcon.setVisibility(View.VISIBLE);
                if (TextUtils.equals("0", mineInfo.getSex())) {
                    sexIcon.setImageResource(R.mipmap.ic_female);
                } else if (TextUtils.equals("1", mineInfo.getSex())) {
                    sexIcon.setImageResource(R.mipmap.ic_male);
                }
            }

            coinAmount.setText(mineInfo.getMeibinum());
            pointsAmount.setText(mineInfo.getCreditsnum());
            vouchersAmount.setText(mineInfo.getReadingvouchernum());

            // A zero count gets its own string. Other counts are formatted into daily_bonus_count.
            if (mineInfo.getSigninnum() == 0) {
                dailyBonusCount.setText(R.string.daily_bonus_z);
            } else {
                dailyBonusCount.setText(getString(R.string.daily_bonus_count,
                        mineInfo.getSigninnum()));
            }


            // days already signed in show the checked background
            for (int i = 0; i < checkViews.length; i++) {
                // Slots below the sign-in count are marked done and blanked. For a count of 3,
                // slots 0 to 2 show the checked background, and slots 3 to 6 show the credits of
                // creditslist entries 3 to 6.
                if (i < mineInfo.getSigninnum()) {
                    checkViews[i].setText("");
                    checkViews[i].setBackgroundResource(R.drawable.daily_bonus_bg);
                } else {
                    checkViews[i].setText(mineInfo.getCreditslist().get(i).getCreditsnum());
                    checkViews[i].setBackgroundResource(R.drawable.daily_bonus_bg_1);
                }
            }

            // The new-message dot is shown only while isIs_read is false.
            newMsgDot.setVisibility(mineInfo.isIs_read() ? View.GONE : View.VISIBLE);
        } else {

            // The guest layout resets the avatar, asks the user to log in and hides personal
            // details. The balances and day credits still come from mineInfo.
            dailyBonusText.setText(info.isIssignin() ? R.string.daily_bonus_h : R.string.daily_bonus);
            headImage.setImageResource(R.mipmap.icon_login_reg);
            nameText.setText(R.string.click_login);
            sexIcon.setVisibility(View.GONE);
            statusText.setText("");
            coinAmount.setText(mineInfo.getMeibinum());
            pointsAmount.setText(mineInfo.getCreditsnum());
            vouchersAmount.setText(mineInfo.getReadingvouchernum());

            if (mineInfo.getSigninnum() == 0) {
                dailyBonusCount.setText(R.string.daily_bonus_z);
            } else {
                dailyBonusCount.setText(getString(R.string.daily_bonus_count,
                        mineInfo.getSigninnum()));
            }


            // For a guest, every slot is drawn unchecked with its credits, whatever the sign-in
            // count is.
            for (int i = 0; i < checkViews.length; i++) {
                checkViews[i].setText(mineInfo.getCreditslist().get(i).getCreditsnum());
                checkViews[i].setBackgroundResource(R.drawable.daily_bonus_bg_1);
            }

            newMsgDot.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is not attached here, because the fragment's container adds it.
        final View view = inflater.inflate(R.layout.mine_page_layout, container, false);

        // Built before bindViews, so it exists before any tap or onResume reads it.
        userInfo = new UserInfoBean(requireContext());

        bindViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view model gets the current token on every resume, which picks up a login or logout
        // made on another screen. When logged out, the literal string "null" is sent instead.
        if (userInfo.getLoginToken()) {
            viewModel.setToken(userInfo.getToken());
        } else {
            viewModel.setToken("null");
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The view model is scoped to this fragment. The observers are bound to the view
        // lifecycle, so a recreated view does not stack duplicate observers.
        viewModel = new ViewModelProvider(this).get(MineViewModel.class);
        viewModel.observeUserInfo().observe(getViewLifecycleOwner(), new Observer<Resource<MineInfoBean>>() {
            @Override
            public void onChanged(Resource<MineInfoBean> mineInfoResult) {
                // Statuses other than SUCCESS and ERROR are ignored.
                switch (mineInfoResult.status) {
                    case Resource.SUCCESS:
                        mineInfo = mineInfoResult.data;
                        updateViews(true);
                        break;
                    // A failed page load clears the stored login fields and then draws the guest
                    // layout from whatever data came with the error. If that data is null,
                    // updateViews leaves the screen unchanged.
                    case Resource.ERROR:
                        UserInfoBean.Editor.edit(requireContext())
                                .setLoginToken(false)
                                .setToken("")
                                .setLoginType("")
                                .setPhone("")
                                .apply();
                        mineInfo = mineInfoResult.data;
                        updateViews(false);
                        break;
                }
            }
        });

        // Delivers the outcome of a sign-in started by the daily bonus tap.
        viewModel.observeSignIn().observe(getViewLifecycleOwner(), new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> result) {
                switch (result.status) {
                    case Resource.SUCCESS:
                        // Reads the sign-in count before the refresh below replaces mineInfo, so
                        // it indexes today's slot. For example, a count of 2 picks list entry 2,
                        // the third day's credits. Before the first page result there is no count
                        // to read, and only the refresh below shows the sign-in.
                        if (mineInfo != null)
                            GotBonusDialog.newInstance(mineInfo.getCreditslist().get(mineInfo.getSigninnum()).getCreditsnum())
                                    .show(getParentFragmentManager(), "got daily bonus");
                        // After a successful sign-in, the token is handed to the view model again.
                        // This refreshes the page data so the count, label and day slots show the
                        // new sign-in.
                        viewModel.setToken(userInfo.getToken());
                        break;
                    case Resource.ERROR:
                        // A failed sign-in shows only the result message, and the page data is
                        // left as it was.
                        ToastUtils.show(requireContext(), result.message);
                        break;
                }
            }
        });
    }
}
