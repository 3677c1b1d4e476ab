/*
 * Binds a dialog layout whose cancelBtn and okBtn route clicks to a BaseDialogFragment supplied as
 * variable id 2. setFragment stores the fragment under bit 0x1, and invalidateAll marks everything
 * with bit 0x2; both request a rebind. executeBindings snapshots and clears the bits under the
 * lock. If any were set, it installs one reused LogoffClickListener aimed at the fragment on both
 * buttons, or null when no fragment exists.
 */
package com.dorteno.hsp.samadhicomics.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dorteno.hsp.samadhicomics.R;

public class DialogLogoffBindingImpl extends DialogLogoffBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Title, msg, line1 and line2 are slots 3 to 6. The root and slots 1 and 2 are located by
        // tag, and the constructor clears tags on the root, cancelBtn and okBtn.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.msg, 4);
        sViewsWithIds.put(R.id.line1, 5);
        sViewsWithIds.put(R.id.line2, 6);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    public LogoffClickListener clickListener;

    public DialogLogoffBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, indices 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public DialogLogoffBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots reach the parent in its parameter order 1, 5, 6, 4, 2, 3; line1 and line2 come
        // from ids mapped to 5 and 6.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.cancelBtn.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.okBtn.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 0x2 and requests a pass, so both buttons are processed once
        // even without a fragment.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 2 is handled; other ids return false. A non-BaseDialogFragment value throws
        // ClassCastException at the cast.
        if (2 == variableId) {
            setFragment((com.dorteno.hsp.samadhicomics.BaseDialogFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.dorteno.hsp.samadhicomics.BaseDialogFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // OR leaves any pending 0x2 in place, so both bits can be pending together.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 2, the id setVariable takes.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear share the lock, so a fragment set mid-pass marks a new bit rather
            // than being lost.
            mDirtyFlags = 0;
        }
        // Stays null when there is no fragment, and the buttons then lose their click listener.
        LogoffClickListener listener = null;
        // Mask 0x3 matches flags 0x1, 0x2 or 0x3; only 0x0 skips the button updates.
        if ((dirtyFlags & 0x3L) != 0) {

            com.dorteno.hsp.samadhicomics.BaseDialogFragment fragment = this.mFragment;
            if ((dirtyFlags & 0x3L) != 0 && fragment != null) {

                    if (this.clickListener == null) {
                        // Created lazily once; later passes reuse it with a new target.
                        this.clickListener = new LogoffClickListener();
                    }
                    // Returns clickListener itself because fragment is non-null at this point.
                    listener = this.clickListener.setFragment(fragment);
            }
        

            if ((dirtyFlags & 0x3L) != 0) {

                this.cancelBtn.setOnClickListener(listener);
                // One listener serves both buttons; the fragment's onClick receives the clicked
                // view.
                this.okBtn.setOnClickListener(listener);
            }
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // Listener Stub Implementations
    public static class LogoffClickListener implements android.view.View.OnClickListener{
        /**
         * Replaced on each binding pass that has a fragment.
         */
        public com.dorteno.hsp.samadhicomics.BaseDialogFragment fragment;

        public LogoffClickListener setFragment(com.dorteno.hsp.samadhicomics.BaseDialogFragment value) {
            this.fragment = value;
            // A null value returns null so the caller can clear a listener with it.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Runs only through a listener that was given a non-null fragment.
            this.fragment.onClick(arg0);
        }
    }
    // dirty flag
    public long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): null
    flag mapping end*/
}
