/*
 * Holds the logoff dialog's two buttons, msg, title and the plain Views line1 and line2 as final
 * fields set once in the constructor, with a bindable BaseDialogFragment slot the subclass sets.
 */
package com.dorteno.hsp.samadhicomics.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dorteno.hsp.samadhicomics.BaseDialogFragment;

/**
 * Views of dialog_logoff, in the order DialogLogoffBindingImpl passes them.
 */
public abstract class DialogLogoffBinding extends ViewDataBinding {
    @NonNull
    public final TextView cancelBtn;

    /**
     * line1 and line2 are typed only as View, so no TextView or image calls are available on them.
     */
    @NonNull
    public final View line1;

    @NonNull
    public final View line2;

    @NonNull
    public final TextView msg;

    @NonNull
    public final TextView okBtn;

    @NonNull
    public final TextView title;

    @Bindable
    protected BaseDialogFragment mFragment;

    /**
     * DialogCancelLogoffBinding forwards its arguments here unchanged, so changing this parameter
     * order changes both bindings.
     */
    public DialogLogoffBinding(
            Object _bindingComponent, View _root, int _localFieldCount, TextView cancelBtn,
            View line1, View line2, TextView msg, TextView okBtn, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelBtn = cancelBtn;
        this.line1 = line1;
        this.line2 = line2;
        this.msg = msg;
        this.okBtn = okBtn;
        this.title = title;
    }

    public abstract void setFragment(@Nullable BaseDialogFragment fragment);
}
