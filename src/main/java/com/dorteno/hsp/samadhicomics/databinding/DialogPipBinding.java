/*
 * Holds the pip dialog's title, msg, content container and confirm and cancel buttons as final
 * fields plus a bindable BaseDialogFragment slot; DialogNonageTipBinding extends it without adding
 * views.
 */
package com.dorteno.hsp.samadhicomics.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dorteno.hsp.samadhicomics.BaseDialogFragment;

/**
 * Views of dialog_pip, in the order DialogPipBindingImpl passes them.
 */
public abstract class DialogPipBinding extends ViewDataBinding {
    @NonNull
    public final TextView confirmButton;

    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final TextView msg;

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final TextView title;

    @Bindable
    protected BaseDialogFragment mFragment;

    /**
     * Unlike DialogConfirmPipBinding, confirmButton comes first and cancelButton fourth;
     * NonageTipDialog tells its buttons apart by comparing the clicked view with cancelButton, so
     * swapped arguments would reverse what each button does.
     */
    public DialogPipBinding(
            Object _bindingComponent, View _root, int _localFieldCount, TextView confirmButton,
            ConstraintLayout content, TextView msg, TextView cancelButton, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.content = content;
        this.msg = msg;
        this.cancelButton = cancelButton;
        this.title = title;
    }

    public abstract void setFragment(@Nullable BaseDialogFragment fragment);
}
