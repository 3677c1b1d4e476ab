/*
 * Binds a dialog layout whose cancelBtn, closeBtn and confirmBtn all forward clicks to a
 * BaseDialogFragment passed as variable id 2. setFragment records the fragment and sets bit 0x1,
 * while invalidateAll sets bit 0x2; both request a rebind. executeBindings takes and clears the
 * bits under the lock. When either is set, it points one shared CollectClickListener at the
 * fragment and installs it on the three buttons, or installs null if no fragment is set.
 */
package com.dorteno.hsp.samadhicomics.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dorteno.hsp.samadhicomics.R;

public class DialogCollectBindingImpl extends DialogCollectBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Only title and tip (slots 4 and 5) are found by id. Slots 0 to 3 are located by tag,
        // which is why the constructor clears tags on the root and the three buttons.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.tip, 5);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    public CollectClickListener clickListener;

    public DialogCollectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, indices 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public DialogCollectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots reach the parent in its parameter order 2, 1, 3, 5, 4. Slot 1 is the only
        // ImageView, and tip and title come from the ids mapped to 5 and 4.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.cancelBtn.setTag(null);
        this.closeBtn.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.confirmBtn.setTag(null);
        setRootTag(root);
        // Replaces the field's initial -1 with 0x2 and schedules a pass, so the buttons are
        // processed once even before a fragment arrives.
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
        // Id 2 is the single variable handled here; other ids return false and leave the binding
        // unchanged.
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
            // OR preserves a pending 0x2, so a fragment set before the first pass still sees flags
            // 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Property 2 is the id setVariable accepts, so observers of that id hear about the new
        // fragment.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot and clear happen under one lock, so a setFragment call during the pass
            // marks new work rather than being dropped.
            mDirtyFlags = 0;
        }
        // Left null when no fragment is stored; the three buttons then get a null listener and
        // their click handling is removed.
        CollectClickListener listener = null;
        // Mask 0x3 tests both bits: flags 0x1, 0x2 or 0x3 all update the buttons.
        if ((dirtyFlags & 0x3L) != 0) {

            com.dorteno.hsp.samadhicomics.BaseDialogFragment fragment = this.mFragment;
            if ((dirtyFlags & 0x3L) != 0 && fragment != null) {

                    // Created on first need and reused afterwards; only its target changes between
                    // passes.
                    if (this.clickListener == null) {
                        this.clickListener = new CollectClickListener();
                    }
                    // Returns clickListener itself because fragment is non-null here.
                    listener = this.clickListener.setFragment(fragment);
            }
        

            if ((dirtyFlags & 0x3L) != 0) {

                this.cancelBtn.setOnClickListener(listener);
                this.closeBtn.setOnClickListener(listener);
                // All three buttons share the listener, so the fragment distinguishes them by the
                // view passed to its onClick.
                this.confirmBtn.setOnClickListener(listener);
            }
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // Listener Stub Implementations
    public static class CollectClickListener implements android.view.View.OnClickListener{
        /**
         * Set by each binding pass that has a fragment; read on every click.
         */
        public com.dorteno.hsp.samadhicomics.BaseDialogFragment fragment;

        public CollectClickListener setFragment(com.dorteno.hsp.samadhicomics.BaseDialogFragment value) {
            this.fragment = value;
            // A null value clears the target and returns null, ready to pass to
            // setOnClickListener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Only reached through a listener installed with a non-null fragment.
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
