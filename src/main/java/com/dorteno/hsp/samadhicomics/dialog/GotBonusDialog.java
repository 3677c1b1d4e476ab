/*
 * Non-cancelable dialog announcing earned bonus points. The points string from the arguments goes
 * into one view as is and into a second through the got_bonus_dialog_msg format, and the OK button
 * closes the dialog.
 */
package com.dorteno.hsp.samadhicomics.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dorteno.hsp.samadhicomics.R;

import com.dorteno.hsp.samadhicomics.slowclick.OnSlowClickListener;

public class GotBonusDialog extends DialogFragment {

    public static GotBonusDialog newInstance(String points) {
        Bundle args = new Bundle();
        args.putString("points", points);
        GotBonusDialog fragment = new GotBonusDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // Only the OK button can close it; setStyle runs here because it must come before dialog
        // creation.
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_got_bonus, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        View okBtn = view.findViewById(R.id.ok_btn);
        TextView pointsView1 = view.findViewById(R.id.points_1);
        TextView pointsView2 = view.findViewById(R.id.points_2);
        okBtn.setOnClickListener(new OnSlowClickListener() {
            @Override
            public void onSlowClick(View view) {
                dismiss();
            }
        });
        // An absent or null points value becomes "", and an empty value leaves both views showing
        // whatever the layout holds.
        String points = requireArguments().getString("points", "");
        if (!TextUtils.isEmpty(points)) {
            pointsView1.setText(points);
            // For example, points "50" shows 50 in points_1 and the formatted message containing
            // 50 in points_2.
            pointsView2.setText(getString(R.string.got_bonus_dialog_msg,points));
        }
    }
}
