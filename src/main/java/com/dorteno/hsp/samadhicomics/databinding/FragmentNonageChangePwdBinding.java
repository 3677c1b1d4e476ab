/*
 * Holds the thirteen views of the nonage change-password screen: backButton, confirmButton and
 * forgetBtn, four ImageViews firstIcon to fourthIcon, the LinearLayout formLayout, the EditText
 * realInput, tip and title, and the ConstraintLayouts rootLayout and contentLayout. The
 * constructor passes root and field count to ViewDataBinding, then assigns each view once, leaving
 * setFragment to subclasses. FragmentNonageCloseBinding reuses all of it unchanged.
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
 * Views of the layout, in the order FragmentNonageChangePwdBindingImpl passes them.
 */
public abstract class FragmentNonageChangePwdBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backButton;

    @NonNull
    public final TextView confirmButton;

    @NonNull
    public final TextView forgetBtn;

    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final ImageView secondIcon;

    @NonNull
    public final ImageView thirdIcon;

    @NonNull
    public final ImageView fourthIcon;

    @NonNull
    public final LinearLayout formLayout;

    @NonNull
    public final EditText realInput;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView tip;

    @NonNull
    public final TextView title;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Bindable BaseFragment slot filled through a subclass's setFragment; nothing in this class
     * assigns it.
     */
    @Bindable
    protected BaseFragment mFragment;

    /**
     * The thirteen view arguments follow field order, with rootLayout placed between realInput and
     * tip and contentLayout last; FragmentNonageCloseBinding forwards its arguments in this same
     * order, so a change here must be mirrored there.
     */
    public FragmentNonageChangePwdBinding(
            Object _bindingComponent, View _root, int _localFieldCount, ImageView backButton,
            TextView confirmButton, TextView forgetBtn, ImageView firstIcon,
            ImageView secondIcon, ImageView thirdIcon, ImageView fourthIcon,
            LinearLayout formLayout, EditText realInput, ConstraintLayout rootLayout, TextView tip,
            TextView title, ConstraintLayout contentLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.confirmButton = confirmButton;
        this.forgetBtn = forgetBtn;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.formLayout = formLayout;
        this.realInput = realInput;
        this.rootLayout = rootLayout;
        this.tip = tip;
        this.title = title;
        this.contentLayout = contentLayout;
    }

    public abstract void setFragment(@Nullable BaseFragment fragment);
}
