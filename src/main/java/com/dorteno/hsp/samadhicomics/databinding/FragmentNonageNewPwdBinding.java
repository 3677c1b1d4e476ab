/*
 * Reuses the confirm-new binding's views and adds a second field, pwdInput, that refers to the
 * same EditText the superclass stores as pwdEdit.
 */
package com.dorteno.hsp.samadhicomics.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The new-password layout binds the same views, in the same order, as the confirm-new one;
 * SetNewPwdFragment names its input pwdInput.
 */
public abstract class FragmentNonageNewPwdBinding extends FragmentNonageConfirmNewBinding {
    /**
     * Assigned the same argument as the inherited pwdEdit, and both are final, so both names
     * always reach one EditText.
     */
    @NonNull
    public final EditText pwdInput;

    public FragmentNonageNewPwdBinding(
            Object _bindingComponent, View _root, int _localFieldCount, ImageView backButton,
            TextView nextBtn, TextView forgetBtn, ImageView pinBox1,
            ImageView pinBox2, ImageView pinBox3, ImageView pinBox4, LinearLayout pinContainer,
            EditText pwdInput, ConstraintLayout rootLayout, TextView tip, TextView title,
            ConstraintLayout contentLayout) {
        super(_bindingComponent, _root, _localFieldCount, backButton, nextBtn,
                forgetBtn, pinBox1, pinBox2, pinBox3, pinBox4, pinContainer, pwdInput,
                rootLayout, tip, title, contentLayout);
        // This final field must be set here, after the super call, which has already stored the
        // same view as pwdEdit.
        this.pwdInput = pwdInput;
    }
}
