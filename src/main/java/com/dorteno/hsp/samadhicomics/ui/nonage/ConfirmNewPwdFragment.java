/*
 * Last step of changing the nonage password: the new password from the previous step arrives as
 * the pwd argument, and the user types it again. Input works through the hidden pwdEdit and boxes
 * in pinContainer, with a next button enabled at exactly four characters. A matching entry sends
 * the token and the new password through NonageViewModel.setTeenagersParams. The answer, observed
 * in onViewCreated, reaches handleChangeResult, which stores the new password locally only on
 * success and then pops the back stack through the nonage_change_pwd entry.
 */
package com.dorteno.hsp.samadhicomics.ui.nonage;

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
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.dorteno.hsp.samadhicomics.BaseFragment;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.databinding.FragmentNonageConfirmNewBinding;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.viewmodel.NonageViewModel;

import com.dorteno.hsp.samadhicomics.util.Resource;
import unnamed.ToastUtils;

public class ConfirmNewPwdFragment extends BaseFragment {
    private FragmentNonageConfirmNewBinding binding;

    private InputMethodManager inputMethodManager;

    /**
     * New password from the previous step; the retyped entry must equal it, and it is what gets
     * sent and stored.
     */
    private String newPwd;

    private UserInfoBean userInfo;

    private NonageViewModel viewModel;

    public static ConfirmNewPwdFragment newInstance(String newPwd) {
        Bundle args = new Bundle();

        // Kept in the arguments bundle, which the fragment manager restores with the fragment, so
        // onCreate can read it after recreation too.
        args.putString("pwd", newPwd);

        ConfirmNewPwdFragment fragment = new ConfirmNewPwdFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // requireArguments throws if no bundle was set; getString returns null if the key is
        // missing.
        newPwd = requireArguments().getString("pwd");
        userInfo = new UserInfoBean(requireContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_nonage_confirm_new, container, false);

        binding.setFragment(this);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(NonageViewModel.class);

        // The observer is tied to the view's lifecycle; the view model is scoped to this fragment.
        viewModel.getTeenagersResult().observe(getViewLifecycleOwner(), this::handleChangeResult);

        binding.pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // mark one digit box per entered character
                for (int j = 0; j < binding.pinContainer.getChildCount(); j++) {
                    // Example: one character selects box 0 only; four select all boxes.
                    binding.pinContainer.getChildAt(j).setSelected(j < charSequence.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Exactly four characters enable next; any other length disables it.
                binding.nextBtn.setEnabled(editable.length() == 4);
            }
        });
    }

    @Override
    public void onSlowClick(View v) {
        switch (v.getId()) {
            case R.id.root:
            // Tapping outside the boxes drops focus and hides the keyboard.
            case R.id.pwd_layout: {
                binding.pwdEdit.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                break;
            }

            case R.id.pwd1:
            case R.id.pwd2:
            case R.id.pwd3:
            // Any box tap focuses the hidden input so the keyboard types into it.
            case R.id.pwd4: {
                binding.pwdEdit.requestFocus();
                inputMethodManager.showSoftInput(binding.pwdEdit, 0);
                break;
            }

            case R.id.next: {
                binding.pwdEdit.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                String confirmNewPwd = binding.pwdEdit.getText().toString();

                // A mismatch only shows an error; nothing is sent and newPwd is unchanged.
                if (TextUtils.equals(newPwd, confirmNewPwd)) {
                    viewModel.setTeenagersParams(userInfo.getToken(), newPwd);
                } else {
                    ToastUtils.show(requireContext(), getString(R.string.nonage_new_pwd_error));
                }

                break;
            }
            case R.id.forget_btn: {
                startActivity(new Intent(requireContext(), ForgetPwdActivity.class));
                break;
            }
        }
    }

    /**
     * Statuses other than ERROR and SUCCESS are ignored; on error the stored password is left as
     * it was.
     */
    private void handleChangeResult(Resource result) {
        switch (result.status) {
            case Resource.ERROR:
                ToastUtils.show(requireContext(), result.message);
                break;
            case Resource.SUCCESS:
                // The local password is overwritten only after the server reports success.
                UserInfoBean.Editor.edit(requireContext())
                        .setNonagePwd(newPwd)
                        .apply();

                // leave the whole change-password flow
                requireActivity()
                        .getSupportFragmentManager()
                        .popBackStack("nonage_change_pwd", FragmentManager.POP_BACK_STACK_INCLUSIVE);

                // POP_BACK_STACK_INCLUSIVE removes the nonage_change_pwd entry itself and every
                // entry added after it; if no entry has that name, nothing is popped. The pop is
                // only enqueued, so requireContext still works for this toast.
                ToastUtils.show(requireContext(), getString(R.string.nonage_change_succeed));
                break;
        }
    }
}
