/*
 * Second step of turning on the nonage mode. The user types the four-digit password again, and it
 * is compared with the one SetPwdFragment passed in. A match sends the user's token and password
 * through NonageViewModel.setTeenagersParams, and onPasswordResult handles what getTeenagersResult
 * reports. The password is saved, the host's timer restarted and both password screens popped only
 * on success, so this class stores nothing when the request fails.
 */
package com.dorteno.hsp.samadhicomics.ui.nonage;

import android.content.Context;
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
import com.dorteno.hsp.samadhicomics.databinding.FragmentNonageConfirmPwdBinding;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.viewmodel.NonageViewModel;

import com.dorteno.hsp.samadhicomics.util.Resource;
import unnamed.ToastUtils;

public class ConfirmPwdFragment extends BaseFragment {

    private FragmentNonageConfirmPwdBinding binding;
    private NonageViewModel viewModel;
    private InputMethodManager inputMethodManager;
    /**
     * Password chosen on the previous screen, read from the "pwd" argument in onCreate; it is the
     * value sent and, on success, saved.
     */
    private String pwd;
    private UserInfoBean userInfo;

    /**
     * The first entry travels as a fragment argument, so it survives the fragment being recreated,
     * which a constructor parameter would not.
     */
    public static ConfirmPwdFragment newInstance(String pwd) {
        Bundle args = new Bundle();
        args.putString("pwd", pwd);
        ConfirmPwdFragment fragment = new ConfirmPwdFragment();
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
            // The four pin boxes only display state; tapping any of them focuses the single
            // pwdInput field and shows the keyboard, so typing lands there.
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
                // TextUtils.equals returns false for a null pwd instead of throwing; on a mismatch
                // only a toast is shown and the typed text is left in place.
                if (TextUtils.equals(pwd, binding.pwdInput.getText().toString())) {
                    viewModel.setTeenagersParams(userInfo.getToken(), pwd);
                } else {
                    ToastUtils.show(requireContext(), getString(R.string.nonage_confirm_pwd_error));
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        pwd = requireArguments().getString("pwd");
        userInfo = new UserInfoBean(requireContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_nonage_confirm_pwd, container, false);
        binding.setFragment(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(NonageViewModel.class);
        // Observing with the view lifecycle owner drops the observer when the view is destroyed,
        // so a result never reaches a dead binding.
        viewModel.getTeenagersResult().observe(getViewLifecycleOwner(), this::onPasswordResult);

        binding.pwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Selects the first s.length() boxes. With "12" typed, boxes 0 and 1 are selected
                // and boxes 2 and 3 are cleared, so deleting a digit also unmarks its box.
                for (int i = 0; i < binding.pinContainer.getChildCount(); i++) {
                    binding.pinContainer.getChildAt(i).setSelected(i < s.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled at exactly four characters; three or five both disable it.
                binding.nextBtn.setEnabled(s.length() == 4);
            }
        });
    }

    /**
     * Only SUCCESS and ERROR are acted on; any other status is ignored.
     */
    private void onPasswordResult(Resource result) {
        if (result.status == Resource.SUCCESS) {
            UserInfoBean.Editor.edit(requireContext()).setNonagePwd(pwd).apply();
            ((NonageActivity) requireActivity()).resetNonageState();
            // Pops every entry down to and including the one NonageFragment added as
            // "nonage_set_pwd", which removes both password screens and returns to NonageFragment,
            // whose onResume then shows the opened state.
            requireActivity().getSupportFragmentManager().popBackStack("nonage_set_pwd", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // The consumed time starts again from zero for the newly opened mode. The cast above
            // requires the host to be NonageActivity, whose resetNonageState restarts its timer.
            UserInfoBean.Editor.edit(requireContext()).setNonageTimeConsumed(0L).commit();
            ToastUtils.show(requireContext(), getString(R.string.nonage_have_opened));
        } else if (result.status == Resource.ERROR) {
            ToastUtils.show(requireContext(), result.message);
        }
    }
}
