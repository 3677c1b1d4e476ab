/*
 * Collects the nonage screen's views for a BaseFragment host: the backButton ImageView, the mark,
 * summaryText and title TextViews, the confirmButton and statusButton TextViews and the
 * ConstraintLayout changePwdItem. The constructor forwards root and field count to ViewDataBinding
 * before storing each view, and the concrete subclass implements setFragment.
 */
package com.dorteno.hsp.samadhicomics.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dorteno.hsp.samadhicomics.BaseFragment;

/**
 * Views of fragment_nonage, in the order FragmentNonageBindingImpl passes them. mark,
 * summaryText (summary), title and backButton (back_btn) are found by id; confirmButton, statusButton and
 * changePwdItem are tagged.
 */
public abstract class FragmentNonageBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backButton;

    @NonNull
    public final TextView confirmButton;

    @NonNull
    public final TextView mark;

    @NonNull
    public final TextView statusButton;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final TextView title;

    @NonNull
    public final ConstraintLayout changePwdItem;

    /**
     * Typed BaseFragment rather than BaseDialogFragment as in the dialog bindings, so setFragment
     * takes a full fragment; nothing in this class writes it.
     */
    @Bindable
    protected BaseFragment mFragment;

    /**
     * Argument order follows field order; five of the seven are TextViews, so swapping any two of
     * those compiles and binds the wrong view.
     */
    public FragmentNonageBinding(
            Object _bindingComponent, View _root, int _localFieldCount, ImageView backButton,
            TextView confirmButton, TextView mark, TextView statusButton, TextView summaryText,
            TextView title, ConstraintLayout changePwdItem) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.confirmButton = confirmButton;
        this.mark = mark;
        this.statusButton = statusButton;
        this.summaryText = summaryText;
        this.title = title;
        this.changePwdItem = changePwdItem;
    }

    public abstract void setFragment(@Nullable BaseFragment fragment);
}
