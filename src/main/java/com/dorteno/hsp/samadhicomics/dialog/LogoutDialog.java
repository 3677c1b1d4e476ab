/*
 * Guards sign-out behind the four-digit password passed as "pwd", reusing the nonage password
 * layout. A hidden pwdInput feeds four cells in inputLayout, and their selected state follows the
 * typed length. The confirm button is enabled only at exactly four characters. On next the input
 * is compared with the password. A match dismisses this dialog and shows a CommonDialog
 * confirmation whose positive button calls logout. A mismatch shows errorTip, which the next
 * keystroke hides. When the password is null or empty, onCreate goes straight to the confirmation.
 */
package com.dorteno.hsp.samadhicomics.dialog;

import android.content.Context;
import android.content.DialogInterface;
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
import androidx.fragment.app.FragmentActivity;

import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.BaseDialogFragment;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.databinding.DialogNonageBinding;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.ui.nonage.ForgetPwdActivity;

public class LogoutDialog extends BaseDialogFragment {
    public DialogNonageBinding binding;
    /**
     * Read from the arguments in onCreate; an empty or null value skips password entry.
     */
    public String password;
    /**
     * Fetched in onCreate and used to show or hide the keyboard for pwdInput.
     */
    public InputMethodManager inputMethodManager;

    public static LogoutDialog newInstance(String pwd) {
        Bundle bundle = new Bundle();
        bundle.putString("pwd", pwd);
        LogoutDialog dialog = new LogoutDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onSlowClick(View view) {
        // Tapping the background or the layout hides the keyboard. Tapping any digit cell focuses
        // the hidden input and shows the keyboard, since the cells only display it.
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
                binding.pwdInput.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                String input = binding.pwdInput.getText().toString();
                // The text from toString() is never null. For example, with a password of "1234",
                // typing "1234" opens the confirmation, while "1235" shows errorTip.
                if (TextUtils.equals(this.password, input)) {
                    showLogoutConfirm();
                } else {
                    binding.errorTip.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.forget_btn:
                startActivity(new Intent(requireContext(), ForgetPwdActivity.class));
                break;
        }
    }

    /**
     * The confirmation is shown on the activity's fragment manager, so it stays up after this
     * dialog is dismissed on the next line. The cancel button has no listener and just closes it.
     */
    public final void showLogoutConfirm() {
        FragmentActivity activity = requireActivity();
        new CommonDialog.Builder(activity)
                .setMessage(R.string.is_logout)
                .setPositiveButton(R.string.ok, (dialog, which) -> logout(activity, dialog, which))
                .setNegativeButton(R.string.cancel, null)
                .build()
                .show(activity.getSupportFragmentManager(), "logout dialog");
        dismiss();
    }

    /**
     * Static and given the activity, because it runs from the confirmation after this fragment is
     * gone. The cast throws ClassCastException if the host is not a BaseActivity.
     */
    public static void logout(FragmentActivity activity, DialogInterface dialog, int which) {
        BaseActivity baseActivity = (BaseActivity) activity;
        // Stops the host's nonage timer before the account fields are cleared.
        baseActivity.nonageTimer.stop();
        // 退出登录
        UserInfoBean.Editor.edit(activity)
                .setLoginToken(false)
                .setToken("")
                .setId("")
                .setLoginType("")
                .setPhone("")
                .setNonagePwd("")
                .setNonageTimeConsumed(0L).commit();
        // finish activity
        activity.finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.w_dialog);
        // get inputMethodManager
        this.inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // requireArguments throws if the dialog was not created through newInstance.
        this.password = requireArguments().getString("pwd");
        if (TextUtils.isEmpty(this.password)) {
            showLogoutConfirm();
        }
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
                // Marks cells up to the typed length. With two characters typed, children 0 and 1
                // are selected and 2 and 3 are not.
                for (int i = 0; i < binding.inputLayout.getChildCount(); i++) {
                    binding.inputLayout.getChildAt(i).setSelected(i < s.length());
                }
                // Any edit hides a previous mismatch message.
                binding.errorTip.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly four characters are needed; three or five leave the button disabled.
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
