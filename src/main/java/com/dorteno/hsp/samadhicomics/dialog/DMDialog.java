/*
 * Simple dialog built from dm_dialog_layout whose OK button dismisses it. The fragment is retained
 * across configuration changes, and onCreateDialog builds a fresh AlertDialog each time it runs.
 */
package com.dorteno.hsp.samadhicomics.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.dorteno.hsp.samadhicomics.BaseDialogFragment;
import com.dorteno.hsp.samadhicomics.R;

public class DMDialog extends BaseDialogFragment {
    /**
     * The arguments bundle is empty; nothing is read from it.
     */
    public static DMDialog newInstance() {
        Bundle args = new Bundle();
        DMDialog fragment = new DMDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSlowClick(View v) {
        switch (v.getId()) {
            case R.id.ok_btn:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dm_dialog_layout, null, false);
        Button okBtn = view.findViewById(R.id.ok_btn);
        // This fragment is the click listener; onSlowClick holds the ok_btn case that dismisses
        // the dialog.
        okBtn.setOnClickListener(this);
        // Themed with R.style.dialog, like the other dialogs in this package.
        return new AlertDialog.Builder(requireContext(), R.style.dialog)
                .setView(view)
                .create();
    }
}
