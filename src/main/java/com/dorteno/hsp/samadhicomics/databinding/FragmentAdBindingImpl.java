/*
 * Binds the ad layout to a BaseFragment so that a tap on the root layout or on the ad text reaches
 * the fragment's onClick. setFragment records dirty bit 0x1 and invalidateAll bit 0x2, each
 * followed by a rebind request. executeBindings reads and clears the bits under the object lock.
 * If either bit is set, it installs one reused listener on both views, or removes their listeners
 * when no fragment is bound. The image, player and tag views are only looked up by id and are not
 * touched during binding.
 */
package com.dorteno.hsp.samadhicomics.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorteno.hsp.samadhicomics.R;

public class FragmentAdBindingImpl extends FragmentAdBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slots 2 to 4 (adImage, player, adTag) are found by resource id, while slot 0 is
        // rootLayout and slot 1 is adText, matching the constructor's casts; 5 slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ad_img, 2);
        sViewsWithIds.put(R.id.player, 3);
        sViewsWithIds.put(R.id.ad_tag, 4);
    }
    public FragmentClickListener mFragmentClickListener;

    // dirty flag
    public long mDirtyFlags = -1L;

    public FragmentAdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public FragmentAdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // rootLayout is slot 0, the layout's root, so no separate mboundView0 field is kept.
        this.rootLayout.setTag(null);
        this.adText.setTag(null);
        setRootTag(root);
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
        // Id 2 is the id setFragment announces; other ids return false and leave the fragment
        // unchanged.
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
            // Locked so this OR cannot interleave with the read-and-clear at the start of
            // executeBindings.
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
            mDirtyFlags = 0;
        }
        com.dorteno.hsp.samadhicomics.BaseFragment fragment = mFragment;
        android.view.View.OnClickListener fragmentClickListener = null;

        // Example: setFragment(f) leaves 0x1; 0x1 & 0x3 is nonzero and f is non-null, so
        // rootLayout and adText both get the listener aimed at f; with setFragment(null) they get
        // null instead.
        if ((dirtyFlags & 0x3L) != 0 && fragment != null) {
            // one listener instance is kept and re-pointed at the current fragment
            FragmentClickListener listener = mFragmentClickListener;

            if (listener == null) {
                listener = new FragmentClickListener();
                mFragmentClickListener = listener;

            }
            fragmentClickListener = listener.withFragment(fragment);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.rootLayout.setOnClickListener(fragmentClickListener);
            this.adText.setOnClickListener(fragmentClickListener);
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
            // A null return lets the caller drop the listener rather than attach one whose onClick
            // has no fragment to call.
            return value == null?null: this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.fragment.onClick(arg0);
        }
    }
}
