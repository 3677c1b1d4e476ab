/*
 * Turns off nonage mode after the user re-enters the stored four-digit nonage password. Input uses
 * a hidden realInput and boxes in formLayout that show the count, with a confirm button enabled at
 * exactly four characters. The password is checked locally first. On a match,
 * NonageViewModel.setCloseToken sends the close request with the login token, and the answer
 * observed in onViewCreated reaches handleCloseResult. On success the stored password and time
 * consumed are reset, the NonageActivity host's closeNonage runs, and this screen is popped.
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
import androidx.lifecycle.ViewModelProvider;

import com.dorteno.hsp.samadhicomics.BaseFragment;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.databinding.FragmentNonageCloseBinding;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.viewmodel.NonageViewModel;

import com.dorteno.hsp.samadhicomics.util.Resource;
import unnamed.ToastUtils;

public class CloseFragment extends BaseFragment {
    private FragmentNonageCloseBinding binding;

    private InputMethodManager inputMethodManager;

    private UserInfoBean userInfo;

    /**
     * Created in onViewCreated; setCloseToken on it starts the close request whose answer comes
     * back through getCloseResult.
     */
    private NonageViewModel viewModel;

    public static CloseFragment newInstance() {
        Bundle args = new Bundle();

        CloseFragment fragment = new CloseFragment();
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
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_nonage_close, container, false);

        binding.setFragment(this);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Scoped to this fragment, while the observer is tied to the view's lifecycle.
        viewModel = new ViewModelProvider(this).get(NonageViewModel.class);

        viewModel.getCloseResult().observe(getViewLifecycleOwner(), this::handleCloseResult);

        binding.realInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // mark one digit box per entered character
                for (int j = 0; j < binding.formLayout.getChildCount(); j++) {
                    // Example: three characters typed select boxes 0 to 2 and leave box 3
                    // unselected.
                    binding.formLayout.getChildAt(j).setSelected(j < charSequence.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a length of exactly four enables the button.
                binding.confirmButton.setEnabled(editable.length() == 4);
            }
        });
    }

    @Override
    public void onSlowClick(View v) {
        switch (v.getId()) {
            case R.id.root:
            // Tapping outside the boxes drops focus and hides the keyboard.
            case R.id.pwd_layout: {
                binding.realInput.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                break;
            }

            case R.id.pwd1:
            case R.id.pwd2:
            case R.id.pwd3:
            // Tapping any box focuses the hidden input so the keyboard types into it.
            case R.id.pwd4: {
                binding.realInput.requestFocus();
                inputMethodManager.showSoftInput(binding.realInput, 0);
                break;
            }

            case R.id.next: {
                binding.realInput.clearFocus();
                // The keyboard goes away whether or not the password matches.
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                String closePwd = binding.realInput.getText().toString();

                // Only a local match sends the close request; a mismatch shows an error and sends
                // nothing.
                if (TextUtils.equals(closePwd, userInfo.getNonagePwd())) {
                    viewModel.setCloseToken(userInfo.getToken());
                } else {
                    ToastUtils.show(requireContext(), getString(R.string.nonage_close_error));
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
     * Statuses other than ERROR and SUCCESS are ignored.
     */
    private void handleCloseResult(Resource result) {
        switch (result.status) {
            case Resource.ERROR:
                // On error the stored password and time consumed stay unchanged.
                ToastUtils.show(requireContext(), result.message);
                break;
            case Resource.SUCCESS:
                // Both local values are written in a single apply.
                UserInfoBean.Editor.edit(requireContext())
                        .setNonagePwd("")
                        .setNonageTimeConsumed(0L)
                        .apply();

                // The cast requires NonageActivity as host. popBackStack only enqueues the pop, so
                // the fragment is still attached and requireContext below still works.
                NonageActivity nonageActivity = (NonageActivity) requireActivity();
                nonageActivity.closeNonage();
                nonageActivity.getSupportFragmentManager().popBackStack();

                ToastUtils.show(requireContext(), getString(R.string.nonage_closed));
                break;
        }
    }
}
