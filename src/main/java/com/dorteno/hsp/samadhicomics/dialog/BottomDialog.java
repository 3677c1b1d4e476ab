/*
 * Bottom-anchored dialog whose body the caller fills. Builder inflates the shared layout, creates
 * the AlertDialog and wires its cancel button, and addContent puts views into the content frame.
 * build then wraps the builder in a retained DialogFragment, and onCreateDialog hands back that
 * same AlertDialog, so the builder and the fragment share one dialog instance.
 */
package com.dorteno.hsp.samadhicomics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dorteno.hsp.samadhicomics.R;

import java.util.Objects;

import com.dorteno.hsp.samadhicomics.slowclick.OnSlowClickListener;

public class BottomDialog extends DialogFragment {
    public Builder builder;


    public static class Builder {

        public FrameLayout contentLayout;
        public AlertDialog dialog;

        /**
         * Themes the dialog with R.style.dialog and pins its window to the bottom edge; the cancel
         * button dismisses the same AlertDialog this builder holds.
         */
        public Builder(Context context) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
            View mView = LayoutInflater.from(context).inflate(R.layout.bottom_dialog_layout, null);
            contentLayout = mView.findViewById(R.id.content_layout);
            TextView dialog_cancel_btn = mView.findViewById(R.id.bottom_dialog_cancel);
            builder.setView(mView);
            dialog = builder.create();
            dialog_cancel_btn.setOnClickListener(new OnSlowClickListener() {
                @Override
                public void onSlowClick(View view) {
                    getDialog(Builder.this).dismiss();
                }
            });
            Objects.requireNonNull(dialog.getWindow()).setGravity(Gravity.BOTTOM);
        }


        public static AlertDialog getDialog(Builder builder) {
            return builder.dialog;
        }

        public BottomDialog build() {
            return new BottomDialog(this);
        }

        /**
         * Each view fills the frame at MATCH_PARENT, and calling this again stacks another child
         * on top in the same FrameLayout. Returns this so calls can be chained.
         */
        public BottomDialog.Builder addContent(View view) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            contentLayout.addView(view, layoutParams);
            return this;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it the builder field, across configuration changes.
        setRetainInstance(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // With no builder, or when the dialog is made again after a configuration change (the
        // builder's dialog belongs to the earlier activity), the default dialog is shown without
        // any of this content.
        if (builder != null && savedInstanceState == null) {
            return Builder.getDialog(builder);
        }

        return super.onCreateDialog(savedInstanceState);
    }

    public BottomDialog() {
    }

    public BottomDialog(Builder builder) {
        this.builder = builder;

    }

}
