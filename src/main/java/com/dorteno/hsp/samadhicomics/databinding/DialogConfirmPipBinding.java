/*
 * Keeps the confirm-pip dialog's title, msg, content container and two buttons as final fields,
 * plus a bindable BaseDialogFragment slot that only the implementing subclass's setFragment
 * supplies.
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
 * Views of dialog_confirm_pip, in the order DialogConfirmPipBindingImpl passes them.
 */
public abstract class DialogConfirmPipBinding extends ViewDataBinding {
    @NonNull
    public final TextView cancelBtn;

    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final TextView msg;

    @NonNull
    public final TextView okBtn;

    @NonNull
    public final TextView title;

    @Bindable
    protected BaseDialogFragment mFragment;

    /**
     * Arguments are positional, with cancelBtn first and okBtn fourth; because both are TextViews,
     * a caller that swaps them compiles and wires each button to the other's field.
     */
    public DialogConfirmPipBinding(
            Object _bindingComponent, View _root, int _localFieldCount, TextView cancelBtn,
            ConstraintLayout content, TextView msg, TextView okBtn, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelBtn = cancelBtn;
        this.content = content;
        this.msg = msg;
        this.okBtn = okBtn;
        this.title = title;
    }

    /**
     * The parameter is marked nullable, so implementations must accept null.
     */
    public abstract void setFragment(@Nullable BaseDialogFragment fragment);
}
