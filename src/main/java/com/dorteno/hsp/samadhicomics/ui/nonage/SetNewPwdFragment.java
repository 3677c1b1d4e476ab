/*
 * Collects a new four-digit password and hands it, unchecked and unsaved, to ConfirmNewPwdFragment
 * for a second entry. A hidden pwdInput field takes the typing, four pin boxes mirror how many
 * digits are entered, and the next button unlocks at exactly four. A forget link opens
 * ForgetPwdActivity as a separate activity.
 */
package com.dorteno.hsp.samadhicomics.ui.nonage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.dorteno.hsp.samadhicomics.databinding.FragmentNonageNewPwdBinding;

public class SetNewPwdFragment extends BaseFragment {

    private FragmentNonageNewPwdBinding binding;
    /**
     * Obtained in onCreate; shows or hides the keyboard as focus moves to or from pwdInput.
     */
    private InputMethodManager inputMethodManager;

    public static SetNewPwdFragment newInstance() {
        Bundle args = new Bundle();
        SetNewPwdFragment fragment = new SetNewPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSlowClick(View view) {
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
            // Next is enabled only at four characters, so the passed text normally has four; the
            // entry is added under "nonage_confirm_new_pwd", so pressing back returns to this
            // screen.
            case R.id.next:
                requireActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, ConfirmNewPwdFragment.newInstance(binding.pwdInput.getText().toString()))
                        .addToBackStack("nonage_confirm_new_pwd")
                        .commit();
                break;
            case R.id.forget_btn:
                // Started as its own activity, so this fragment and its back stack stay beneath
                // it, and its back button returns here.
                startActivity(new Intent(requireContext(), ForgetPwdActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_nonage_new_pwd, container, false);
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
                // With three digits typed, boxes 0 to 2 are selected and box 3 is not.
                for (int i = 0; i < binding.pinContainer.getChildCount(); i++) {
                    binding.pinContainer.getChildAt(i).setSelected(i < s.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly four characters enable next; any other length disables it.
                binding.nextBtn.setEnabled(s.length() == 4);
            }
        });
    }
}
