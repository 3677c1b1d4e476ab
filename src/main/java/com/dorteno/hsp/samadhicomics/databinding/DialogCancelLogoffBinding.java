package com.dorteno.hsp.samadhicomics.databinding;

import android.view.View;
import android.widget.TextView;

/**
 * The cancel-logoff dialog binds the same views, in the same order, as the logoff one.
 */
public abstract class DialogCancelLogoffBinding extends DialogLogoffBinding {

    public DialogCancelLogoffBinding(
            Object _bindingComponent, View _root, int _localFieldCount, TextView cancelBtn,
            View line1, View line2, TextView msg, TextView okBtn, TextView title) {
        super(_bindingComponent, _root, _localFieldCount, cancelBtn, line1, line2, msg, okBtn, title);
    }
}
