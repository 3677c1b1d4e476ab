/*
 * First step of turning on the nonage mode, reached from NonageFragment under the back-stack name
 * "nonage_set_pwd". The user types four digits into a hidden pwdInput field while four pin boxes
 * mirror the count, and next passes the text to ConfirmPwdFragment without storing it. Saving
 * happens only after ConfirmPwdFragment's request succeeds, and that step pops this screen as
 * well.
 */
package com.dorteno.hsp.samadhicomics.ui.nonage;

import android.content.Context;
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
import com.dorteno.hsp.samadhicomics.databinding.FragmentNonageSetPwdBinding;

public class SetPwdFragment extends BaseFragment {

    private FragmentNonageSetPwdBinding binding;
    private InputMethodManager inputMethodManager;

    public static SetPwdFragment newInstance() {
        Bundle args = new Bundle();
        SetPwdFragment fragment = new SetPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSlowClick(View view) {
        switch (view.getId()) {
            // Taps on the surrounding layout or root clear focus and hide the keyboard.
            case R.id.pwd_layout:
            case R.id.root:
                binding.pwdInput.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
            // Any pin box routes focus to the one real input, so typed digits land there.
            case R.id.pwd1:
            case R.id.pwd2:
            case R.id.pwd3:
            case R.id.pwd4:
                binding.pwdInput.requestFocus();
                inputMethodManager.showSoftInput(binding.pwdInput, 0);
                break;
            case R.id.next:
                requireActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, ConfirmPwdFragment.newInstance(binding.pwdInput.getText().toString()))
                        .addToBackStack("nonage_confirm_pwd")
                        .commit();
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
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_nonage_set_pwd, container, false);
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
                // Box i is selected while i is below the length; "1" selects only box 0.
                for (int i = 0; i < binding.pinContainer.getChildCount(); i++) {
                    binding.pinContainer.getChildAt(i).setSelected(i < s.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled only at exactly four characters.
                binding.nextBtn.setEnabled(s.length() == 4);
            }
        });
    }
}
