/*
 * Non-cancelable progress dialog showing a message taken from its arguments; code has to dismiss
 * it, because the user cannot.
 */
package com.dorteno.hsp.samadhicomics.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dorteno.hsp.samadhicomics.R;

public class LoadingDialog extends DialogFragment {
    /**
     * Points at the message view of the latest dialog built by onCreateDialog; null before the
     * first build.
     */
    public TextView msgView;
    public static LoadingDialog newInstance(String msg) {
        Bundle args = new Bundle();
        args.putString("msg", msg);
        LoadingDialog fragment = new LoadingDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, but onCreateDialog still builds a new AlertDialog
        // and msgView each time it runs.
        setRetainInstance(true);
        setCancelable(false);
    }



    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.loading_dialog, null, false);
        msgView = view.findViewById(R.id.msg);

        msgView.setText(requireArguments().getString("msg"));
        return new AlertDialog.Builder(requireContext(), R.style.dialog)
                .setView(view)
                .create();

    }

}
