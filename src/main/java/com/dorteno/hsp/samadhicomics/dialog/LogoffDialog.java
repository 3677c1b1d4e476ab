/*
 * Asks the user to confirm account deletion and shows the date seven days from now in the message.
 * Ok passes the user's id and token to a dialog-scoped LogoffViewModel, and cancel dismisses. The
 * apply result is observed from onViewCreated. On SUCCESS the dialog toasts, clears the stored
 * account fields, and after three seconds starts MainActivity with clear-top and single-top flags.
 * On ERROR it toasts the message.
 */
package com.dorteno.hsp.samadhicomics.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.dorteno.hsp.samadhicomics.BaseDialogFragment;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.databinding.DialogLogoffBinding;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.ui.main.MainActivity;
import com.dorteno.hsp.samadhicomics.viewmodel.LogoffViewModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.dorteno.hsp.samadhicomics.util.Resource;
import unnamed.ToastUtils;

/**
 * 账号注销
 */
public class LogoffDialog extends BaseDialogFragment {
    public DialogLogoffBinding binding;
    public LogoffViewModel viewModel;
    /**
     * Renders only the year, month and day, joined by the 年, 月 and 日 characters.
     */
    public final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());

    /**
     * The arguments bundle is empty; no argument is read by this dialog.
     */
    public static LogoffDialog newInstance() {
        Bundle bundle = new Bundle();
        LogoffDialog fragment = new LogoffDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSlowClick(View view) {
        switch (view.getId()) {
            // 确认注销
            case R.id.ok_btn:
                // userInfo is not declared in this class. The dialog stays open, and the result
                // arrives through the observer set in onViewCreated.
                viewModel.setApplyParams(userInfo.getId(), userInfo.getToken());
                break;
            // 取消注销
            case R.id.cancel_btn:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.w_dialog);
        // Retained across configuration changes and not cancelable, so only the buttons or
        // navigation end the flow.
        setRetainInstance(true);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_logoff, container, false);
        binding.setFragment(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Scoped to this dialog, so its apply result is not shared with other screens.
        viewModel = new ViewModelProvider(this).get(LogoffViewModel.class);
        // 根据是否是儿童模式设置对话框前景
        boolean isNonAgeMode = isNonageMode();
        if (isNonAgeMode) {
            binding.getRoot().setForeground(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.common_dialog_nfg, null));
        }
        // 7 * 24 * 60 * 60 * 1000L is 604,800,000 ms, one week. It is added to the current time,
        // and the day shown uses the device's default locale and time zone.
        CharSequence messageChar = getString(R.string.logoff_dialog_msg, dateFormat.format(new Date(System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000L)));
        binding.msg.setText(messageChar);
        // 观察
        viewModel.getApplyResult().observe(getViewLifecycleOwner(), this::handleResult);
    }

    /**
     * Only SUCCESS and ERROR are acted on; any other status is ignored.
     */
    private void handleResult(Resource result) {
        if (result.status == Resource.SUCCESS) {
            // 提示
            ToastUtils.show(requireContext(), getString(R.string.logoff_toast));
            // 清空账户信息
            UserInfoBean.Editor.edit(requireContext()).setLoginToken(false).setToken("").setId("").setLoginType("").setPhone("").setNonagePwd("").setNonageTimeConsumed(0L).apply();
            // 延时，返回首页
            binding.getRoot().postDelayed(this::navigateToMain, 3000);
        } else if (result.status == Resource.ERROR) {
            ToastUtils.show(requireContext(), result.message);
        }
    }

    private void navigateToMain() {
        // The dialog's own context, as the dialog may have been dismissed during the delay.
        Intent intent = new Intent(binding.getRoot().getContext(), MainActivity.class);
        // CLEAR_TOP finishes activities above an existing MainActivity in the task, and SINGLE_TOP
        // hands the intent to that instance instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        binding.getRoot().getContext().startActivity(intent);
    }

}
