/*
 * First step of changing the nonage password. The user types the current four-digit password into
 * a hidden input (realInput), while the boxes in formLayout mark how many digits are in, and the
 * confirm button is enabled only at exactly four characters. On next, the input is compared with
 * the password stored in UserInfoBean. A match replaces the container with SetNewPwdFragment on
 * the back stack, and a mismatch only shows an error toast.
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

import com.dorteno.hsp.samadhicomics.BaseFragment;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.databinding.FragmentNonageChangePwdBinding;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;

import unnamed.ToastUtils;

public class ChangePwdFragment extends BaseFragment {
    private FragmentNonageChangePwdBinding binding;

    /**
     * Fetched once in onCreate and used to show and hide the soft keyboard for the hidden input.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Source of the stored nonage password compared against the input.
     */
    private UserInfoBean userInfo;

    public static ChangePwdFragment newInstance() {
        Bundle args = new Bundle();

        ChangePwdFragment fragment = new ChangePwdFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        userInfo = new UserInfoBean(requireContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_nonage_change_pwd, container, false);

        // Hands this fragment to the layout's data-binding variable so the layout's bindings can
        // refer to it.
        binding.setFragment(this);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        binding.realInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // mark one digit box per entered character
                for (int j = 0; j < binding.formLayout.getChildCount(); j++) {
                    // Example: with two characters typed, boxes 0 and 1 are selected and boxes 2
                    // and 3 are not; deleting a digit clears the last selected box.
                    binding.formLayout.getChildAt(j).setSelected(j < charSequence.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Exactly four characters enable the button; any other length disables it.
                binding.confirmButton.setEnabled(editable.length() == 4);
            }
        });
    }

    @Override
    public void onSlowClick(View v) {
        switch (v.getId()) {
            // A tap outside the digit boxes drops focus and hides the keyboard.
            case R.id.root:
            case R.id.pwd_layout: {
                binding.realInput.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                break;
            }

            // The boxes only display state; tapping any of them focuses the hidden input so typed
            // digits land there.
            case R.id.pwd1:
            case R.id.pwd2:
            case R.id.pwd3:
            case R.id.pwd4: {
                binding.realInput.requestFocus();
                inputMethodManager.showSoftInput(binding.realInput, 0);
                break;
            }

            // The keyboard is hidden first, so it closes whichever way the check goes.
            case R.id.next: {
                binding.realInput.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                final String currentPwd = binding.realInput.getText().toString();

                // TextUtils.equals compares contents, treating two nulls as equal and a null
                // against text as unequal.
                if (TextUtils.equals(userInfo.getNonagePwd(), currentPwd)) {
                    // Added to the back stack under nonage_new_pwd, so back returns to this step.
                    requireActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, SetNewPwdFragment.newInstance())
                            .addToBackStack("nonage_new_pwd")
                            .commit();
                } else {
                    // On mismatch the typed digits stay in the input.
                    ToastUtils.show(requireContext(), getString(R.string.nonage_change_pwd_error));
                }

                break;
            }
            case R.id.forget_btn: {
                startActivity(new Intent(requireContext(), ForgetPwdActivity.class));
                break;
            }
        }
    }
}
