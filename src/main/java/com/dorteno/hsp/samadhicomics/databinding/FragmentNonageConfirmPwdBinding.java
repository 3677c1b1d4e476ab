/*
 * Holds the twelve views of the nonage confirm-password screen: the backButton ImageView, nextBtn,
 * pinBox1 to pinBox4, the LinearLayout pinContainer, the EditText pwdInput, the ConstraintLayouts
 * rootLayout and contentLayout, and tip and title. Unlike the confirm-new binding it has no
 * forgetBtn. The constructor forwards root and field count to ViewDataBinding before assigning
 * views; subclasses implement setFragment, and FragmentNonageSetPwdBinding reuses everything.
 */
package com.dorteno.hsp.samadhicomics.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dorteno.hsp.samadhicomics.BaseFragment;

/**
 * Views of the layout, in the order FragmentNonageConfirmPwdBindingImpl passes them.
 */
public abstract class FragmentNonageConfirmPwdBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backButton;

    @NonNull
    public final TextView nextBtn;

    @NonNull
    public final ImageView pinBox1;

    @NonNull
    public final ImageView pinBox2;

    @NonNull
    public final ImageView pinBox3;

    @NonNull
    public final ImageView pinBox4;

    @NonNull
    public final LinearLayout pinContainer;

    @NonNull
    public final EditText pwdInput;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView tip;

    @NonNull
    public final TextView title;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Named fragment rather than mFragment; nothing in this class assigns it.
     */
    @Bindable
    protected BaseFragment fragment;

    /**
     * Twelve view arguments in field order, with no forgetBtn between nextBtn and pinBox1, so a
     * call written for the confirm-new signature does not fit here; FragmentNonageSetPwdBinding
     * forwards in this order.
     */
    public FragmentNonageConfirmPwdBinding(
            Object _bindingComponent, View _root, int _localFieldCount, ImageView backButton,
            TextView nextBtn, ImageView pinBox1, ImageView pinBox2, ImageView pinBox3,
            ImageView pinBox4, LinearLayout pinContainer, EditText pwdInput,
            ConstraintLayout rootLayout, TextView tip, TextView title,
            ConstraintLayout contentLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.nextBtn = nextBtn;
        this.pinBox1 = pinBox1;
        this.pinBox2 = pinBox2;
        this.pinBox3 = pinBox3;
        this.pinBox4 = pinBox4;
        this.pinContainer = pinContainer;
        this.pwdInput = pwdInput;
        this.rootLayout = rootLayout;
        this.tip = tip;
        this.title = title;
        this.contentLayout = contentLayout;
    }

    public abstract void setFragment(@Nullable BaseFragment fragment);
}
