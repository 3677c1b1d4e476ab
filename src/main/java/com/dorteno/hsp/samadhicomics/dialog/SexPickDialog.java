/*
 * Small alert dialog with two buttons for picking a sex. A tap dismisses it and, when a listener
 * is set, reports 1 for the male button and 0 for the female button. The content view is inflated
 * inside onCreateDialog, so the button fields are filled when the dialog is built, not in
 * onViewCreated.
 */
package com.dorteno.hsp.samadhicomics.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorteno.hsp.samadhicomics.BaseDialogFragment;
import com.dorteno.hsp.samadhicomics.R;

public class SexPickDialog extends BaseDialogFragment implements View.OnClickListener {

    public TextView maleButton;
    public TextView femaleButton;
    public SexSetListener sexListener;

    public interface SexSetListener {
        /**
         * 选择性别后的回调
         *
         * @param sex 0为女，1为男
         */
        void onSexSelected(int sex);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.sex_pick_dialog_layout, (ViewGroup) getView(), false);
        maleButton = contentView.findViewById(R.id.male_btn);
        femaleButton = contentView.findViewById(R.id.female_btn);
        maleButton.setOnClickListener(this);
        femaleButton.setOnClickListener(this);
        return new AlertDialog.Builder(getContext())
                .setView(contentView)
                .create();
    }

    public void setOnSexSetListener(SexSetListener listener) {
        sexListener = listener;
    }

    @Override
    public void onSlowClick(View v) {
        // Dismissing before the null check closes the dialog on every tap, even when no listener
        // is set.
        dismiss();
        if (sexListener == null) {
            return;
        }
        // Any id other than the two buttons sends no callback.
        int id = v.getId();
        if (id == R.id.male_btn) {
            sexListener.onSexSelected(1);
        } else if (id == R.id.female_btn) {
            sexListener.onSexSelected(0);
        }
    }

}
