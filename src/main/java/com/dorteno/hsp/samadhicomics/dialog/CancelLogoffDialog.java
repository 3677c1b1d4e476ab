/*
 * Shows a dialog that cannot be dismissed by back or outside touch, telling the user their account
 * deletion is pending and giving the date taken from the "date" argument. The ok button calls
 * onLogoffKept on a hosting LoginActivity and dismisses. The cancel button passes the user's id
 * and token to a dialog-scoped LogoffViewModel, whose cancel result is observed from
 * onViewCreated. On SUCCESS the stored login flag becomes true and a hosting LoginActivity gets
 * onLoginSucceed; on ERROR the message is toasted.
 */
package com.dorteno.hsp.samadhicomics.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.dorteno.hsp.samadhicomics.BaseDialogFragment;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.databinding.DialogCancelLogoffBinding;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.ui.LoginActivity;
import com.dorteno.hsp.samadhicomics.viewmodel.LogoffViewModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.dorteno.hsp.samadhicomics.util.Resource;
import unnamed.ToastUtils;

/**
 * 取消注销账号
 */
public class CancelLogoffDialog extends BaseDialogFragment {
    /**
     * Assigned in onCreateView and bound to this fragment, so layout binding expressions can reach
     * this dialog.
     */
    public DialogCancelLogoffBinding binding;
    /**
     * Created in onViewCreated, which runs before any button can be clicked, so onSlowClick can
     * use it directly.
     */
    public LogoffViewModel viewModel;
    /**
     * Parses the raw "date" argument; chineseDateFormat then renders only the year, month and day,
     * joined by the 年, 月 and 日 characters.
     */
    public final SimpleDateFormat dateFormat
            = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
    public final SimpleDateFormat chineseDateFormat
            = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());

    /**
     * The date string goes into the arguments because onViewCreated reads it with
     * requireArguments, which throws IllegalStateException if the fragment has no arguments.
     */
    public static CancelLogoffDialog newInstance(String date) {
        Bundle bundle = new Bundle();
        bundle.putString("date", date);
        CancelLogoffDialog fragment = new CancelLogoffDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSlowClick(View view) {
        // Ids other than the two handled buttons fall through and do nothing.
        switch (view.getId()) {
            case R.id.ok_btn:
                FragmentActivity activity = getActivity();
                if (activity instanceof LoginActivity) {
                    ((LoginActivity) activity).onLogoffKept();
                }
                dismiss();
                break;
            // 撤销注销申请
            case R.id.cancel_btn:
                // userInfo is not declared in this class. The dialog stays open here; the outcome
                // arrives later through the observer registered in onViewCreated.
                viewModel.setCancelParams(userInfo.getId(), userInfo.getToken());
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.w_dialog);
        // Keeps the same fragment instance across configuration changes, so the view model and
        // fields survive a rotation.
        setRetainInstance(true);
        // Back presses and outside touches do not close the dialog, so the user has to choose one
        // of the buttons.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_cancel_logoff, container, false);
        binding.setFragment(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Scoped to this dialog, not the activity, so the cancel result is not shared with other
        // screens.
        viewModel = new ViewModelProvider(this).get(LogoffViewModel.class);
        // 根据是否是儿童模式设置对话框前景
        boolean isNonAgeMode = isNonageMode();
        if (isNonAgeMode) {
            binding.getRoot().setForeground(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.common_dialog_nfg, null));
        }
        // Stays null if parsing throws or returns null, and the title then gets an empty string
        // where the date would be.
        String dateString = null;
        try {
            Date date = dateFormat.parse(requireArguments().getString("date"));
            if (date != null) {
                dateString = chineseDateFormat.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        CharSequence messageChar = getString(R.string.cl_dialog_title, dateString != null ? dateString : "");
        binding.title.setText(messageChar);
        // 观察
        viewModel.getCancelResult().observe(getViewLifecycleOwner(), this::handleResult);
    }

    /**
     * Only SUCCESS and ERROR are acted on; any other status is ignored.
     */
    private void handleResult(Resource result) {
        if (result.status == Resource.SUCCESS) {
            // apply() on this editor stores the login flag before the host is told that login
            // succeeded.
            UserInfoBean.Editor.edit(requireContext()).setLoginToken(true).apply();
            FragmentActivity activity = getActivity();
            if (activity instanceof LoginActivity) {
                ((LoginActivity) activity).onLoginSucceed();
            }
        } else if (result.status == Resource.ERROR) {
            ToastUtils.show(requireContext(), result.message);
        }
    }

}
