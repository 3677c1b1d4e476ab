/*
 * Message dialog with up to two buttons. Builder inflates the layout, creates one AlertDialog and
 * keeps references to its message, button and divider views; the setters change those views in
 * place before build wraps the builder in a retained DialogFragment. onCreateDialog returns the
 * builder's AlertDialog, so the fragment shows exactly what the setters configured. Both buttons
 * dismiss the dialog until a setter replaces their click handler.
 */
package com.dorteno.hsp.samadhicomics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dorteno.hsp.samadhicomics.R;

import com.dorteno.hsp.samadhicomics.slowclick.OnSlowClickListener;

public class CommonDialog extends DialogFragment {
    /**
     * Null only when the no-argument constructor built this fragment, which is the constructor the
     * framework uses when it recreates a fragment.
     */
    public final Builder builder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retention keeps this fragment instance, and its builder, across configuration changes.
        setRetainInstance(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // With no builder, or when the dialog is made again after a configuration change (the
        // builder's dialog belongs to the earlier activity), the default dialog is shown without
        // the message or buttons.
        if (builder != null && savedInstanceState == null) {
            return Builder.getDialog(builder);
        }

        return super.onCreateDialog(savedInstanceState);
    }

    public CommonDialog() {
        this.builder = null;
    }

    public CommonDialog(Builder builder) {
        this.builder = builder;

    }

    /**
     * Each setter returns this for chaining and edits views of the AlertDialog that was already
     * created.
     */
    public static class Builder {
        public final View dialog_line_1;
        public final View dialog_line_2;
        public final TextView dialog_msg;
        public final TextView dialog_ok_btn;
        public final TextView dialog_cancel_btn;
        public final View dialog_btn_layout;
        public final AlertDialog dialog;

        /**
         * Both buttons start out dismissing the dialog; setPositiveButton and setNegativeButton
         * replace these handlers.
         */
        public Builder(Context context) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
            View mView = LayoutInflater.from(context).inflate(R.layout.common_dialog_layout, null);
            dialog_msg = mView.findViewById(R.id.dialog_msg);
            dialog_ok_btn = mView.findViewById(R.id.dialog_ok_btn);
            dialog_cancel_btn = mView.findViewById(R.id.dialog_cancel_btn);
            dialog_line_1 = mView.findViewById(R.id.dialog_line_1);
            dialog_line_2 = mView.findViewById(R.id.dialog_line_2);
            dialog_btn_layout = mView.findViewById(R.id.dialog_btn_layout);
            builder.setView(mView);
            dialog = builder.create();
            dialog_ok_btn.setOnClickListener(new OnSlowClickListener() {
                @Override
                public void onSlowClick(View view) {
                    getDialog(Builder.this).dismiss();
                }
            });
            dialog_cancel_btn.setOnClickListener(new OnSlowClickListener() {
                @Override
                public void onSlowClick(View view) {
                    getDialog(Builder.this).dismiss();
                }
            });
        }

        /**
         * Static accessor the click handlers use to reach the AlertDialog this builder created.
         */
        public static AlertDialog getDialog(CommonDialog.Builder builder) {
            return builder.dialog;
        }

        public CommonDialog build() {
            return new CommonDialog(this);
        }

        /**
         * Takes a string resource id; the overload below takes the text directly.
         */
        public CommonDialog.Builder setMessage(@StringRes int msgId) {
            dialog_msg.setText(msgId);
            return this;
        }

        public CommonDialog.Builder setMessage(CharSequence msg) {
            dialog_msg.setText(msg);
            return this;
        }

        /**
         * Shows the button row and the first divider. dialog_line_2 appears only if the OK button
         * is already visible, so setting both buttons in either order shows the divider between
         * them.
         */
        public CommonDialog.Builder setNegativeButton(@StringRes int btnTextId, DialogInterface.OnClickListener clickListener) {
            dialog_line_1.setVisibility(View.VISIBLE);
            dialog_btn_layout.setVisibility(View.VISIBLE);
            if (dialog_ok_btn.getVisibility() == View.VISIBLE) {
                dialog_line_2.setVisibility(View.VISIBLE);
            }
            dialog_cancel_btn.setVisibility(View.VISIBLE);
            dialog_cancel_btn.setText(btnTextId);
            // With a null listener the click just dismisses. Otherwise the listener receives the
            // AlertDialog and BUTTON_NEGATIVE, and the dialog stays open unless the listener
            // dismisses it.
            dialog_cancel_btn.setOnClickListener(new OnSlowClickListener() {
                @Override
                public void onSlowClick(View view) {
                    if (clickListener == null) {
                        getDialog(Builder.this).dismiss();
                    } else {
                        clickListener.onClick(getDialog(Builder.this), DialogInterface.BUTTON_NEGATIVE);
                    }

                }
            });
            return this;
        }

        /**
         * Mirror of setNegativeButton for the OK button: the divider check looks at the cancel
         * button, and a non-null listener receives BUTTON_POSITIVE with dismissal left to it.
         */
        public CommonDialog.Builder setPositiveButton(@StringRes int btnTextId, DialogInterface.OnClickListener clickListener) {
            dialog_line_1.setVisibility(View.VISIBLE);
            dialog_btn_layout.setVisibility(View.VISIBLE);
            if (dialog_cancel_btn.getVisibility() == View.VISIBLE) {
                dialog_line_2.setVisibility(View.VISIBLE);
            }
            dialog_ok_btn.setVisibility(View.VISIBLE);
            dialog_ok_btn.setText(btnTextId);
            dialog_ok_btn.setOnClickListener(new OnSlowClickListener() {
                @Override
                public void onSlowClick(View view) {
                    if (clickListener == null) {
                        getDialog(Builder.this).dismiss();
                    } else {
                        clickListener.onClick(getDialog(Builder.this), DialogInterface.BUTTON_POSITIVE);
                    }

                }
            });
            return this;
        }
    }

}
