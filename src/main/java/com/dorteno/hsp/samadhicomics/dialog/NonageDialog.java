/*
 * Unlocks the child lock by checking a four-digit entry against the "pwd" argument, using the same
 * digit-cell layout as LogoutDialog. The dialog is retained and cannot be dismissed by back or
 * outside touch. A correct entry zeroes the stored nonage time consumed, restarts the host
 * BaseActivity's nonageTimer and dismisses. A wrong entry shows errorTip until the next keystroke.
 * The forget button opens ForgetPwdActivity.
 */
package com.dorteno.hsp.samadhicomics.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.BaseDialogFragment;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.databinding.DialogNonageBinding;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.ui.nonage.ForgetPwdActivity;

/**
 * 解锁儿童锁
 */
public class NonageDialog extends BaseDialogFragment {
    public DialogNonageBinding binding;
    /**
     * Set from the arguments in onCreate. If it is null, no entry can match, because the typed
     * text is never null.
     */
    public String password;
    public InputMethodManager inputMethodManager;

    public static NonageDialog newInstance(String pwd) {
        Bundle bundle = new Bundle();
        bundle.putString("pwd", pwd);
        NonageDialog dialog = new NonageDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onSlowClick(View view) {
        // Background and layout taps hide the keyboard. Taps on any digit cell focus the hidden
        // input and show the keyboard.
        switch (view.getId()) {
            case R.id.pwd_layout:
            case R.id.root:
                binding.pwdInput.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
            case R.id.pwd1:
            case R.id.pwd2:
            case R.id.pwd3:
            case R.id.pwd4:
                binding.pwdInput.requestFocus();
                inputMethodManager.showSoftInput(binding.pwdInput, 0);
                break;
            case R.id.next:
                // Unlike LogoutDialog, the keyboard is not hidden here before the check.
                String input = binding.pwdInput.getText().toString();
                // For example, with a password of "1234", entering "1234" unlocks the dialog,
                // while "4321" shows errorTip and leaves it open.
                if (TextUtils.equals(this.password, input)) {
                    // reset nonAge time consumed
                    UserInfoBean.Editor.edit(requireContext())
                            .setNonageTimeConsumed(0L)
                            .apply();
                    ((BaseActivity) requireActivity()).nonageTimer.restart();
                    this.dismiss();
                } else {
                    binding.errorTip.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.forget_btn:
                startActivity(new Intent(requireContext(), ForgetPwdActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained and not cancelable, so a rotation does not reset the flow and the user cannot
        // close the dialog without the password.
        setRetainInstance(true);
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.w_dialog);
        // get inputMethodManager
        this.inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // requireArguments throws IllegalStateException if the dialog was not created through
        // newInstance.
        this.password = requireArguments().getString("pwd");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_nonage, container, false);
        binding.setFragment(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        binding.pwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Selects the cells below the typed length. After three characters, cells 0 to 2
                // are selected and cell 3 is not.
                for (int i = 0; i < binding.inputLayout.getChildCount(); i++) {
                    binding.inputLayout.getChildAt(i).setSelected(i < s.length());
                }
                binding.errorTip.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm button is enabled only when exactly four characters are entered.
                binding.confirmBtn.setEnabled(s.length() == 4);
            }
        });
        // 根据是否是儿童模式设置对话框前景
        boolean isNonAgeMode = isNonageMode();
        if (isNonAgeMode) {
            binding.getRoot().setForeground(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.nonage_dialog_nfg, null));
        }
    }

}
