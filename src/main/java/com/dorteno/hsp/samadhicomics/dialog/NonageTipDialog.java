/*
 * Shows a non-cancelable tip built from the dialog_nonage_tip layout; onCreateView inflates the
 * binding and gives it this dialog, and onSlowClick closes it, first starting NonageActivity when
 * the clicked view is cancelButton.
 */
package com.dorteno.hsp.samadhicomics.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.dorteno.hsp.samadhicomics.BaseDialogFragment;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.databinding.DialogNonageTipBinding;
import com.dorteno.hsp.samadhicomics.ui.nonage.NonageActivity;

/**
 * 青少年模式提示
 */
public class NonageTipDialog extends BaseDialogFragment {
    /**
     * Null until onCreateView runs; onSlowClick reads cancelButton from it.
     */
    public DialogNonageTipBinding binding;

    public static NonageTipDialog newInstance() {
        return new NonageTipDialog();
    }

    @Override
    public void onSlowClick(View view) {
        // Confirm ("I see") only closes the tip; the other button opens the teen-mode settings.
        if (view == binding.cancelButton) {
            // Started before dismiss, while the dialog is still attached, because requireContext
            // throws when there is no context.
            startActivity(new Intent(requireContext(), NonageActivity.class));
        }
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches no longer close the tip, so the user leaves through one
        // of its buttons.
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.w_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_nonage_tip, container, false);
        binding.setFragment(this);
        return binding.getRoot();
    }
}
