/*
 * Adds no members to FragmentNonageConfirmPwdBinding; it lets the set-password layout use the
 * confirm-password views and bindable fragment slot.
 */
package com.dorteno.hsp.samadhicomics.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The set-password layout binds the same views, in the same order, as the confirm-password one.
 */
public abstract class FragmentNonageSetPwdBinding extends FragmentNonageConfirmPwdBinding {

    /**
     * Forwards all twelve view arguments unchanged, so callers follow the confirm-password order,
     * which has no forgetBtn.
     */
    public FragmentNonageSetPwdBinding(
            Object _bindingComponent, View _root, int _localFieldCount, ImageView backButton,
            TextView nextBtn, ImageView pinBox1, ImageView pinBox2, ImageView pinBox3,
            ImageView pinBox4, LinearLayout pinContainer, EditText pwdInput,
            ConstraintLayout rootLayout, TextView tip, TextView title,
            ConstraintLayout contentLayout) {
        super(_bindingComponent, _root, _localFieldCount, backButton, nextBtn, pinBox1, pinBox2,
                pinBox3, pinBox4, pinContainer, pwdInput, rootLayout, tip, title, contentLayout);
    }
}
