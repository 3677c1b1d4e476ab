/*
 * Gathers the eleven views of the nonage dialog: title and tip, errorTip, confirmBtn and
 * forgetBtn, four ImageViews input1 to input4, the LinearLayout inputLayout and the EditText
 * pwdInput. The constructor passes the root and field count to ViewDataBinding, then assigns each
 * view to its final field once, and subclasses implement setFragment to store a
 * BaseDialogFragment.
 */
package com.dorteno.hsp.samadhicomics.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dorteno.hsp.samadhicomics.BaseDialogFragment;

/**
 * Views of dialog_nonage, in the order DialogNonageBindingImpl passes them. errorTip (error),
 * pwdInput (real_input), tip and title are found by id; the others are tagged.
 */
public abstract class DialogNonageBinding extends ViewDataBinding {
    @NonNull
    public final TextView errorTip;

    @NonNull
    public final TextView confirmBtn;

    @NonNull
    public final TextView forgetBtn;

    @NonNull
    public final ImageView input1;

    @NonNull
    public final ImageView input2;

    @NonNull
    public final ImageView input3;

    @NonNull
    public final ImageView input4;

    @NonNull
    public final LinearLayout inputLayout;

    @NonNull
    public final EditText pwdInput;

    @NonNull
    public final TextView tip;

    @NonNull
    public final TextView title;

    /**
     * Protected bindable slot for the dialog; nothing in this class writes it.
     */
    @Bindable
    protected BaseDialogFragment mFragment;

    /**
     * errorTip leads the argument list and input1 to input4 must arrive in that order; a caller
     * that shifts one argument compiles whenever the types still match, for example tip and title,
     * both TextViews, and silently binds each to the other's field.
     */
    public DialogNonageBinding(
            Object _bindingComponent, View _root, int _localFieldCount, TextView errorTip,
            TextView confirmBtn, TextView forgetBtn, ImageView input1, ImageView input2,
            ImageView input3, ImageView input4, LinearLayout inputLayout, EditText pwdInput,
            TextView tip, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.errorTip = errorTip;
        this.confirmBtn = confirmBtn;
        this.forgetBtn = forgetBtn;
        this.input1 = input1;
        this.input2 = input2;
        this.input3 = input3;
        this.input4 = input4;
        this.inputLayout = inputLayout;
        this.pwdInput = pwdInput;
        this.tip = tip;
        this.title = title;
    }

    public abstract void setFragment(@Nullable BaseDialogFragment fragment);
}
