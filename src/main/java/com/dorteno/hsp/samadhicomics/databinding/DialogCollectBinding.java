/*
 * Holds the five views of the collect dialog as final fields, each set once in the constructor
 * after ViewDataBinding receives the root and field count, plus one bindable BaseDialogFragment
 * slot that the concrete subclass fills through setFragment.
 */
package com.dorteno.hsp.samadhicomics.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dorteno.hsp.samadhicomics.BaseDialogFragment;

/**
 * Views of dialog_collect, in the order DialogCollectBindingImpl passes them.
 */
public abstract class DialogCollectBinding extends ViewDataBinding {
    @NonNull
    public final TextView cancelBtn;

    @NonNull
    public final ImageView closeBtn;

    @NonNull
    public final TextView confirmBtn;

    @NonNull
    public final TextView tip;

    @NonNull
    public final TextView title;

    /**
     * Protected slot for the dialog that setFragment receives; nothing in this class assigns it.
     */
    @Bindable
    protected BaseDialogFragment mFragment;

    /**
     * Four of the view arguments are TextViews, so passing them out of order still compiles but
     * binds the wrong view.
     */
    public DialogCollectBinding(
            Object _bindingComponent, View _root, int _localFieldCount, TextView cancelBtn,
            ImageView closeBtn, TextView confirmBtn, TextView tip, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelBtn = cancelBtn;
        this.closeBtn = closeBtn;
        this.confirmBtn = confirmBtn;
        this.tip = tip;
        this.title = title;
    }

    public abstract void setFragment(@Nullable BaseDialogFragment fragment);
}
