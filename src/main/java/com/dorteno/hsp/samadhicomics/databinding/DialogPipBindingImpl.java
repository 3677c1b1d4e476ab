/*
 * Wires a BaseDialogFragment into a dialog layout of six view slots, routing clicks on its confirm
 * and cancel buttons to the fragment's onClick. Changes are deferred: setFragment sets dirty bit
 * 0x1 and invalidateAll sets bit 0x2, each then requesting a rebind. executeBindings swaps the
 * bits out under the object lock. When either bit is present, it assigns a single reused listener
 * to both buttons, or clears them if the fragment is null. onFieldChange always returns false
 * because no observable fields are registered.
 */
package com.dorteno.hsp.samadhicomics.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorteno.hsp.samadhicomics.R;

public class DialogPipBindingImpl extends DialogPipBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Only slots 3, 4 and 5 are located by resource id; the root and the views the constructor
        // untags fill the remaining slots of the 6 requested from mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.msg, 5);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout mboundView0;
    public DialogClickListener mFragmentClickListener;

    // dirty flag
    public long mDirtyFlags = -1L;

    public DialogPipBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public DialogPipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.confirmButton.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.cancelButton.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings to run with bit 0x2, so the buttons are configured even
        // if no fragment is ever supplied.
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
            // True while any dirty bit awaits executeBindings, including the 0x2 left by
            // construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 matches the id announced by setFragment; a value of the wrong type under that id
        // fails the cast with ClassCastException.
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
            // OR-ed under the lock so the bit cannot be lost to the read-and-clear in
            // executeBindings running concurrently.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dorteno.hsp.samadhicomics.BaseDialogFragment fragment = mFragment;
        android.view.View.OnClickListener fragmentClickListener = null;

        if ((dirtyFlags & 0x3L) != 0 && fragment != null) {
            // one listener instance is kept and re-pointed at the current fragment
            DialogClickListener listener = mFragmentClickListener;

            if (listener == null) {
                listener = new DialogClickListener();
                mFragmentClickListener = listener;

            }
            fragmentClickListener = listener.withFragment(fragment);
        }
        // Example: invalidateAll leaves 0x2, and 0x2 & 0x3 = 0x2, so with no fragment bound both
        // buttons receive a null listener.
        if ((dirtyFlags & 0x3L) != 0) {
            this.confirmButton.setOnClickListener(fragmentClickListener);
            this.cancelButton.setOnClickListener(fragmentClickListener);
        }
    }
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): null
    flag mapping end*/
    public static class DialogClickListener implements android.view.View.OnClickListener{
        public com.dorteno.hsp.samadhicomics.BaseDialogFragment fragment;

        public DialogClickListener withFragment(com.dorteno.hsp.samadhicomics.BaseDialogFragment value) {
            this.fragment = value;
            return value == null?null: this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // fragment is never null here while the listener is attached, because withFragment
            // hands back null instead of this for a null value.
            this.fragment.onClick(arg0);
        }
    }
}
