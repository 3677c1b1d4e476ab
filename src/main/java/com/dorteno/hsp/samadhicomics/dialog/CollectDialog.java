/*
 * Offers to add the comic whose id arrives as "cid" to the user's collection. If the user is
 * logged in, ok asks an activity-scoped CartoonViewModel to collect with the token and cid.
 * Otherwise it dismisses and starts LoginActivity for a result from the host activity. Cancel
 * finishes the host activity, and close only dismisses. The shared collect result is reset to null
 * before it is observed. On success the dialog toasts, dismisses and finishes the activity two
 * seconds later if it is still resumed; on error it toasts the message.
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
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.dorteno.hsp.samadhicomics.BaseDialogFragment;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.databinding.DialogCollectBinding;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.ui.LoginActivity;
import com.dorteno.hsp.samadhicomics.viewmodel.CartoonViewModel;

import com.dorteno.hsp.samadhicomics.util.Resource;
import unnamed.ToastUtils;

/**
 * 收藏对话框
 */
public class CollectDialog extends BaseDialogFragment {
    public DialogCollectBinding binding;
    public CartoonViewModel viewModel;
    /**
     * Built once in onCreate; its login flag and token are read at click time.
     */
    public UserInfoBean userInfoBean;

    public static CollectDialog newInstance(int cid) {
        Bundle args = new Bundle();
        args.putInt("cid", cid);
        CollectDialog dialog = new CollectDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onSlowClick(View view) {
        switch (view.getId()) {
            case R.id.ok_btn:
                if (this.userInfoBean.getLoginToken()) {
                    // getInt returns 0 if "cid" was never stored, so this dialog must be created
                    // through newInstance.
                    this.viewModel.requestCollect(this.userInfoBean.getToken(), requireArguments().getInt("cid"));
                } else {
                    this.dismiss();
                    Intent intent = new Intent(requireContext(), LoginActivity.class);
                    // Started from the activity, not the fragment, so the result with request code
                    // 273 goes to the activity's onActivityResult.
                    requireActivity().startActivityForResult(intent, 273);
                }
                break;
            case R.id.cancel_btn:
                // Closes the whole host screen, not just this dialog.
                requireActivity().finish();
                break;
            case R.id.close_btn:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.w_dialog);
        // Needs a context, so it is created in onCreate rather than at field initialisation.
        this.userInfoBean = new UserInfoBean(requireContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.binding = DataBindingUtil.inflate(inflater, R.layout.dialog_collect, container, false);
        this.binding.setFragment(this);
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Scoped to the host activity, so the collect result LiveData is shared with the activity
        // and outlives this dialog.
        this.viewModel = new ViewModelProvider(requireActivity()).get(CartoonViewModel.class);
        LiveData<Resource<Object>> collectResult = this.viewModel.getCollectResult();
        // LiveData redelivers its latest value to a new observer. Without this reset, a SUCCESS
        // kept from an earlier dialog would at once dismiss this one and schedule the activity to
        // finish. The reset only happens when the concrete type is MutableLiveData.
        if (collectResult instanceof MutableLiveData) {
            ((MutableLiveData<Resource<Object>>) collectResult).setValue(null);
        }
        collectResult.observe(this.getViewLifecycleOwner(), result -> handleResult(view, result));
        // 根据是否是儿童模式设置对话框前景
        boolean isNonAgeMode = isNonageMode();
        if (isNonAgeMode) {
            this.binding.getRoot().setForeground(
                    ResourcesCompat.getDrawable(this.getResources(), R.drawable.nonage_dialog_nfg, null));
        }
    }

    // 界面仍在前台时结束activity
    public static void finishIfResumed(FragmentActivity activity) {
        // isAtLeast(RESUMED) holds only in the RESUMED state. If the user has left the screen
        // during the delay, the activity is not finished.
        if (activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            activity.finish();
        }
    }

    private void handleResult(View view, Resource result) {
        // Null is the value set by the reset in onViewCreated and means no result yet.
        if (result == null) {
            return;
        }
        switch (result.status) {
            case Resource.SUCCESS:
                // Captured before dismiss, because requireActivity throws once the fragment is
                // detached.
                FragmentActivity activity = requireActivity();
                // The finish check runs 2000 ms later, which leaves time for the toast to appear
                // before the screen closes.
                view.postDelayed(() -> finishIfResumed(activity), 2000);
                ToastUtils.show(requireContext(), getString(R.string.collect_succeed));
                dismiss();
                break;
            case Resource.ERROR:
                ToastUtils.show(requireContext(), result.message);
                break;
        }
    }
}
