/*
 * Binds a thirteen-slot form screen to a BaseFragment. Clicks on eight views (back, confirm,
 * forgetBtn, the four icons and formLayout) go through one shared listener to the fragment's
 * onClick, and realInput gets window-inset handling through ViewHelper. setFragment ORs in dirty
 * bit 0x1 and invalidateAll assigns bit 0x2, each followed by a rebind request, and
 * executeBindings copies and clears the bits under the object lock. Either bit refreshes the eight
 * listeners, clearing them when no fragment is bound, while only bit 0x2 triggers the inset call.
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

public class FragmentNonageChangePwdBindingImpl extends FragmentNonageChangePwdBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slots 9 to 12 are found by resource id, and every one of the 13 slots requested from
        // mapBindings is handed to the base constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_btn, 9);
        sViewsWithIds.put(R.id.title, 10);
        sViewsWithIds.put(R.id.tip, 11);
        sViewsWithIds.put(R.id.real_input, 12);
    }
    public FragmentClickListener mFragmentClickListener;

    // dirty flag
    public long mDirtyFlags = -1L;

    public FragmentNonageChangePwdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public FragmentNonageChangePwdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.EditText) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        this.backButton.setTag(null);
        this.confirmButton.setTag(null);
        this.forgetBtn.setTag(null);
        this.firstIcon.setTag(null);
        this.secondIcon.setTag(null);
        this.thirdIcon.setTag(null);
        this.fourthIcon.setTag(null);
        this.formLayout.setTag(null);
        this.realInput.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs; a pending 0x1 needs no keeping since executeBindings
                // tests 0x3 and reads mFragment directly.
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
        // Only id 2, the id setFragment announces, is handled; every other id returns false.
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
            // Clearing inside the same lock as the read means a change made during the view
            // updates below sets new bits and gets another pass.
            mDirtyFlags = 0;
        }
        com.dorteno.hsp.samadhicomics.BaseFragment fragment = mFragment;
        android.view.View.OnClickListener fragmentClickListener = null;

        // Example: after setFragment(f) the copy is 0x1; 0x1 & 0x3 is nonzero and f is non-null,
        // so all eight views share the listener aimed at f.
        if ((dirtyFlags & 0x3L) != 0 && fragment != null) {
            // one listener instance is kept and re-pointed at the current fragment
            FragmentClickListener listener = mFragmentClickListener;

            if (listener == null) {
                listener = new FragmentClickListener();
                mFragmentClickListener = listener;

            }
            fragmentClickListener = listener.withFragment(fragment);
        }
        // Also runs with no fragment, in which case all eight views receive null and lose any
        // earlier listener.
        if ((dirtyFlags & 0x3L) != 0) {
            this.backButton.setOnClickListener(fragmentClickListener);
            this.confirmButton.setOnClickListener(fragmentClickListener);
            this.forgetBtn.setOnClickListener(fragmentClickListener);
            this.firstIcon.setOnClickListener(fragmentClickListener);
            this.secondIcon.setOnClickListener(fragmentClickListener);
            this.thirdIcon.setOnClickListener(fragmentClickListener);
            this.fourthIcon.setOnClickListener(fragmentClickListener);
            this.formLayout.setOnClickListener(fragmentClickListener);
        }
        // Example: a pass triggered only by setFragment has 0x1, and 0x1 & 0x2 = 0, so realInput
        // is left alone; the constructor's invalidateAll gives 0x2 and the call happens.
        if ((dirtyFlags & 0x2L) != 0) {
            ViewHelper.applyWindowInsets(this.realInput, false, true);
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
            // Returning null for a null fragment means the views get no listener at all instead of
            // one whose onClick has no target.
            return value == null?null: this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // One entry point for all eight views; the fragment can tell them apart by the view
            // passed in.
            this.fragment.onClick(arg0);
        }
    }
}
