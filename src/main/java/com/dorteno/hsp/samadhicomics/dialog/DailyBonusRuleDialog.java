/*
 * Shows the daily bonus rule text, built by formatting the daily_bonus_rule_d string with two
 * string arguments, in a dialog that only its OK button can close.
 */
package com.dorteno.hsp.samadhicomics.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dorteno.hsp.samadhicomics.R;

import com.dorteno.hsp.samadhicomics.slowclick.OnSlowClickListener;

public class DailyBonusRuleDialog extends DialogFragment {
    public static DailyBonusRuleDialog newInstance(String arg1, String arg2) {
        Bundle args = new Bundle();
        args.putString("arg1", arg1);
        args.putString("arg2", arg2);
        DailyBonusRuleDialog fragment = new DailyBonusRuleDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // Back presses and outside touches do not cancel it, so the OK button is the only way out.
        // setStyle has to run here, before the dialog is created, for R.style.dialog to apply.
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_daily_bonus_rule, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        View okBtn = view.findViewById(R.id.dialog_ok_btn);
        TextView msgView = view.findViewById(R.id.dialog_msg);
        // arg1 and arg2 fill the format's placeholders in that order; a missing argument is passed
        // as null.
        msgView.setText(getString(R.string.daily_bonus_rule_d, requireArguments().getString("arg1"), requireArguments().getString("arg2")));
        okBtn.setOnClickListener(new OnSlowClickListener() {
            @Override
            public void onSlowClick(View view) {
                dismiss();
            }
        });
    }
}
