/*
 * Connects a six-slot dialog layout to a BaseDialogFragment so that taps on its confirm and cancel
 * buttons reach the fragment's onClick. setFragment and invalidateAll only record work in
 * mDirtyFlags (bit 0x1 for a new fragment, bit 0x2 for a full rebind) and then request a rebind.
 * executeBindings later takes and clears those bits under the object lock. If either bit is set,
 * it puts one shared listener on both buttons, or null when no fragment is bound. No observable
 * fields are watched, so onFieldChange never schedules anything.
 */
package com.dorteno.hsp.samadhicomics.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorteno.hsp.samadhicomics.R;

public class DialogNonageTipBindingImpl extends DialogNonageTipBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slots 3 to 5 are filled by resource id; the root and the other views the constructor
        // untags occupy the lower slots, 6 in all as passed to mapBindings.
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

    public DialogNonageTipBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public DialogNonageTipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.confirmButton.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.cancelButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not OR-ed: a pending 0x1 is overwritten, which loses nothing because
                // executeBindings tests 0x3 and reads mFragment afresh.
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
        // Id 1 is the same id setFragment passes to notifyPropertyChanged; any other id leaves the
        // binding untouched and returns false.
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
            // Reading and zeroing in one locked step means a setFragment that lands while the
            // views are being updated sets a new bit and is handled by the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dorteno.hsp.samadhicomics.BaseDialogFragment fragment = mFragment;
        android.view.View.OnClickListener fragmentClickListener = null;

        // Example: after setFragment(f) the flags are 0x1, 0x1 & 0x3 is nonzero and f is non-null,
        // so the buttons get the shared listener aimed at f; after setFragment(null) this block is
        // skipped and both buttons get null.
        if ((dirtyFlags & 0x3L) != 0 && fragment != null) {
            // one listener instance is kept and re-pointed at the current fragment
            DialogClickListener listener = mFragmentClickListener;

            if (listener == null) {
                listener = new DialogClickListener();
                mFragmentClickListener = listener;

            }
            fragmentClickListener = listener.withFragment(fragment);
        }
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
            // Returning null for a null value makes the caller remove the click listener, so
            // onClick is only reachable while fragment is non-null.
            return value == null?null: this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.fragment.onClick(arg0);
        }
    }
}
