/*
 * Binds a dialog layout whose cancelBtn and okBtn forward clicks to a BaseDialogFragment given as
 * variable id 1. The root is a FrameLayout, and a ConstraintLayout content view sits in slot 3.
 * setFragment sets dirty bit 0x1 and invalidateAll sets 0x2, each requesting a rebind.
 * executeBindings takes and clears the bits under the lock, then retargets one reused
 * ConfirmPipClickListener at the fragment and installs it on both buttons, or null when no
 * fragment is set.
 */
package com.dorteno.hsp.samadhicomics.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dorteno.hsp.samadhicomics.R;

public class DialogConfirmPipBindingImpl extends DialogConfirmPipBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slots 3 to 5 are found by id. Slot 0 (the root) and slots 1 and 2 are located by tag;
        // the constructor clears tags on those three views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.msg, 5);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout rootLayout;
    // listeners
    public ConfirmPipClickListener clickListener;

    public DialogConfirmPipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, indices 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public DialogConfirmPipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots reach the parent in its parameter order 1, 3, 5, 2, 4. Slot 3 is the content
        // ConstraintLayout, and msg and title come from ids 5 and 4.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.cancelBtn.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.okBtn.setTag(null);
        setRootTag(root);
        // The field starts at -1; this sets it to 0x2 and requests a pass that visits both buttons
        // once.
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
        // Unlike the other dialogs, this binding uses variable id 1; any other id returns false
        // and nothing changes.
        if (1 == variableId) {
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
            // OR keeps a pending 0x2, so flags read 0x3 if a fragment is set before the first
            // pass.
            mDirtyFlags |= 0x1L;
        }
        // Uses id 1 to match setVariable, so observers of that property are notified.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags under the lock means changes made during the pass
            // re-mark work for the next one.
            mDirtyFlags = 0;
        }
        // Null unless a fragment is stored, which strips the buttons of their click listener.
        ConfirmPipClickListener listener = null;
        // Mask 0x3 admits either bit; for example, 0x1 after setFragment or 0x2 after
        // invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {

            com.dorteno.hsp.samadhicomics.BaseDialogFragment fragment = this.mFragment;
            if ((dirtyFlags & 0x3L) != 0 && fragment != null) {

                    if (this.clickListener == null) {
                        // Made once and reused; later passes only swap its fragment.
                        this.clickListener = new ConfirmPipClickListener();
                    }
                    // Yields clickListener itself, since fragment was checked non-null.
                    listener = this.clickListener.setFragment(fragment);
            }
        

            if ((dirtyFlags & 0x3L) != 0) {

                this.cancelBtn.setOnClickListener(listener);
                // Both buttons share one listener, and the fragment gets the clicked view to tell
                // them apart.
                this.okBtn.setOnClickListener(listener);
            }
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // Listener Stub Implementations
    public static class ConfirmPipClickListener implements android.view.View.OnClickListener{
        /**
         * The fragment that receives clicks, updated on each pass with a non-null fragment.
         */
        public com.dorteno.hsp.samadhicomics.BaseDialogFragment fragment;

        public ConfirmPipClickListener setFragment(com.dorteno.hsp.samadhicomics.BaseDialogFragment value) {
            this.fragment = value;
            // Null in gives null out, so the result can clear a view's listener directly.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Only attached after a non-null fragment was stored here.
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
