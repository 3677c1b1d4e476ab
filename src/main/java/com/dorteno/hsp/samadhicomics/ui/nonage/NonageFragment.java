/*
 * Entry screen of the nonage mode, placed first by NonageActivity. Whether a password is stored
 * decides both what the screen shows and where next leads. With no password, next opens the
 * set-password flow; with one, it opens the close flow, and change_pwd is shown only in that case.
 * ConfirmPwdFragment pops back by the name "nonage_set_pwd", so that name must stay the same in
 * both places.
 */
package com.dorteno.hsp.samadhicomics.ui.nonage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;

import com.dorteno.hsp.samadhicomics.BaseFragment;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.databinding.FragmentNonageBinding;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;

public class NonageFragment extends BaseFragment {

    private FragmentNonageBinding binding;
    private UserInfoBean userInfo;

    public static NonageFragment newInstance() {
        Bundle args = new Bundle();
        NonageFragment fragment = new NonageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSlowClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                // 如果有密码，进入关闭防沉迷；如果没密码，进入设置密码
                FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
                // An empty or null stored password counts as not set.
                if (TextUtils.isEmpty(userInfo.getNonagePwd())) {
                    // This entry is the target of ConfirmPwdFragment's inclusive pop after a
                    // successful setup, which brings the user back to this screen.
                    transaction
                            .replace(R.id.container, SetPwdFragment.newInstance())
                            .addToBackStack("nonage_set_pwd");
                } else {
                    transaction
                            .replace(R.id.container, CloseFragment.newInstance())
                            .addToBackStack("nonage_close");
                }
                transaction.commit();
                break;
            case R.id.change_pwd:
                requireActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, ChangePwdFragment.newInstance())
                        .addToBackStack("nonage_change_pwd")
                        .commit();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so both the click handler and onResume can read the stored password.
        userInfo = new UserInfoBean(requireContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_nonage, container, false);
        binding.setFragment(this);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        // The check runs on every resume rather than once, so returning here after the password
        // screens are popped shows the new state.
        super.onResume();
        // 如果有密码，显示已开启；如果没密码，显示未开启
        if (!TextUtils.isEmpty(userInfo.getNonagePwd())) {
            binding.statusButton.setText(R.string.nonage_opened);
            binding.statusButton.setEnabled(true);
            binding.changePwdItem.setVisibility(View.VISIBLE);
            binding.confirmButton.setText(R.string.nonage_close_model);
        } else {
            binding.statusButton.setText(R.string.nonage_not_open);
            binding.statusButton.setEnabled(false);
            binding.changePwdItem.setVisibility(View.GONE);
            binding.confirmButton.setText(R.string.nonage_open_model);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Set once per view; the time from getNonageTime is not refreshed in onResume, unlike the
        // status.
        binding.summaryText.setText(getString(R.string.nonage_model_summary, userInfo.getNonageTime()));
    }
}
