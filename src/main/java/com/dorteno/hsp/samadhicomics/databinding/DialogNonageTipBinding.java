package com.dorteno.hsp.samadhicomics.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The youth-mode tip binds the same views, in the same order, as the pip dialog.
 */
public abstract class DialogNonageTipBinding extends DialogPipBinding {

    public DialogNonageTipBinding(
            Object _bindingComponent, View _root, int _localFieldCount, TextView confirmButton,
            ConstraintLayout content, TextView msg, TextView cancelButton, TextView title) {
        super(_bindingComponent, _root, _localFieldCount, confirmButton, content, msg, cancelButton, title);
    }
}
