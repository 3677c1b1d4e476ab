/*
 * Non-cancelable dialog that reports a successful redemption. newInstance packs three counts into
 * the arguments bundle, and onViewCreated reads them back to format two messages. The confirm
 * button runs whatever listener setOnConfirmListener stored, and the cancel button just dismisses
 * the dialog.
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

public class RedeemSuccessDialog extends DialogFragment {
    /**
     * Read once in onViewCreated, so a listener set after the view exists never reaches the
     * button; a null value leaves the ok button without a handler.
     */
    public View.OnClickListener confirmListener;

    public static RedeemSuccessDialog newInstance(int points, int num, int memberDays) {
        Bundle args = new Bundle();
        // These keys must match the ones read in onViewCreated; note that memberDays is stored
        // under "day".
        args.putInt("points", points);
        args.putInt("num", num);
        args.putInt("day", memberDays);
        RedeemSuccessDialog f = new RedeemSuccessDialog();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the instance, with its confirmListener, across configuration changes.
        setRetainInstance(true);
        // Back presses and outside touches do not close it; only the two buttons do.
        setCancelable(false);
        setStyle(STYLE_NORMAL, R.style.dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_redeem_success, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        TextView msgView1 = view.findViewById(R.id.msg_1);
        TextView msgView2 = view.findViewById(R.id.msg_2);
        View okBtn = view.findViewById(R.id.ok_btn), cancelBtn = view.findViewById(R.id.cancel_btn);
        // requireArguments throws if the dialog was built without newInstance, and a key missing
        // from the bundle reads as 0.
        int points = requireArguments().getInt("points");
        int num = requireArguments().getInt("num");
        int memberDays = requireArguments().getInt("day");
        // The first message takes points and num in that order; for example, 200 and 3 fill the
        // two slots of rs_d_msg1.
        msgView1.setText(getString(R.string.rs_d_msg1, points, num));
        msgView2.setText(getString(R.string.rs_d_msg2, memberDays));
        okBtn.setOnClickListener(confirmListener);
        cancelBtn.setOnClickListener(new OnSlowClickListener() {
            @Override
            public void onSlowClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }
}
