/*
 * Keeps its pending work in mDirtyFlags: setFragment ORs in bit 0x1 and invalidateAll assigns bit
 * 0x2, each asking for a rebind. executeBindings later copies and clears those bits under the
 * object lock before acting on them. Either bit refreshes the shared click listener on three
 * views, while only 0x2 drives the ViewHelper call on title, so swapping fragments never repeats
 * it. The constructor finishes with invalidateAll, guaranteeing that first full pass.
 */
package com.dorteno.hsp.samadhicomics.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorteno.hsp.samadhicomics.R;

import unnamed.ViewHelper;

/**
 * Routes back, confirm and change-password clicks to the bound fragment and applies window
 * insets to the title view once per full invalidation.
 */
public class FragmentNonageBindingImpl extends FragmentNonageBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slots 4 to 7 are found by resource id; slot 0 becomes mboundView0 and slots 1 to 3 go to
        // the base constructor with the rest, 8 slots as passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_btn, 4);
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(R.id.mark, 6);
        sViewsWithIds.put(R.id.summary, 7);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Null until a rebind first finds a non-null fragment.
     */
    public FragmentClickListener mFragmentClickListener;

    // dirty flag
    public long mDirtyFlags = -1L;

    public FragmentNonageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public FragmentNonageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        this.backButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.confirmButton.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment drops any pending 0x1, which is harmless because executeBindings
                // tests 0x3 and reads mFragment itself.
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
        // Accepts only id 2, the id setFragment passes to notifyPropertyChanged; a value that is
        // not a BaseFragment fails the cast.
        if (2 == variableId) {
            setFragment((com.dorteno.hsp.samadhicomics.BaseFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.dorteno.hsp.samadhicomics.BaseFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Locked so this bit cannot be lost to a concurrent read-and-clear in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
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
            // Zeroing here, inside the same lock as the read, means changes arriving during the
            // view updates below set fresh bits for the next pass.
            mDirtyFlags = 0;
        }
        com.dorteno.hsp.samadhicomics.BaseFragment fragment = mFragment;
        android.view.View.OnClickListener fragmentClickListener = null;

        // Example: after setFragment(f) the copy is 0x1, so 0x1 & 0x3 = 0x1 and, with f non-null,
        // the listener is retargeted to f.
        if ((dirtyFlags & 0x3L) != 0 && fragment != null) {
            // one listener instance is kept and re-pointed at the current fragment
            FragmentClickListener listener = mFragmentClickListener;

            if (listener == null) {
                listener = new FragmentClickListener();
                mFragmentClickListener = listener;

            }
            fragmentClickListener = listener.withFragment(fragment);
        }
        // Runs with a null fragment as well, clearing the three listeners.
        if ((dirtyFlags & 0x3L) != 0) {
            this.backButton.setOnClickListener(fragmentClickListener);
            this.confirmButton.setOnClickListener(fragmentClickListener);
            this.changePwdItem.setOnClickListener(fragmentClickListener);
        }
        // Example: a setFragment-only pass has flags 0x1, and 0x1 & 0x2 = 0, so title is skipped;
        // the constructor's pass has 0x2 and makes the call.
        if ((dirtyFlags & 0x2L) != 0) {
            ViewHelper.applyWindowInsets(this.title, false, true);
        }
    }
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): null
    flag mapping end*/
    public static class FragmentClickListener implements android.view.View.OnClickListener{
        public com.dorteno.hsp.samadhicomics.BaseFragment fragment;

        public FragmentClickListener withFragment(com.dorteno.hsp.samadhicomics.BaseFragment value) {
            this.fragment = value;
            // Null for a null value, so executeBindings installs no listener that could reach
            // onClick with fragment unset.
            return value == null?null: this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // All three views share this single entry point, which passes the clicked view
            // through.
            this.fragment.onClick(arg0);
        }
    }
}
