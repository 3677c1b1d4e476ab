/*
 * Reuses FragmentNonageChangePwdBinding's thirteen view fields and bindable fragment slot for the
 * close layout, adding no members of its own.
 */
package com.dorteno.hsp.samadhicomics.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The close layout binds the same views, in the same order, as the change-password one.
 */
public abstract class FragmentNonageCloseBinding extends FragmentNonageChangePwdBinding {

    /**
     * Passes every argument straight to the superclass in the order received, so callers must
     * follow the change-password argument order exactly; no other work follows the super call.
     */
    public FragmentNonageCloseBinding(
            Object _bindingComponent, View _root, int _localFieldCount, ImageView backButton,
            TextView confirmButton, TextView forgetBtn, ImageView firstIcon,
            ImageView secondIcon, ImageView thirdIcon, ImageView fourthIcon,
            LinearLayout formLayout, EditText realInput, ConstraintLayout rootLayout, TextView tip,
            TextView title, ConstraintLayout contentLayout) {
        super(_bindingComponent, _root, _localFieldCount, backButton, confirmButton, forgetBtn,
                firstIcon, secondIcon, thirdIcon, fourthIcon, formLayout, realInput, rootLayout, tip,
                title, contentLayout);
    }
}
