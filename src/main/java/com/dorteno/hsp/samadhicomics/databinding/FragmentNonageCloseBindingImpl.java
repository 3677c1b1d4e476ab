/*
 * Attaches a BaseFragment to a thirteen-slot form screen whose back, confirm and forgetBtn views,
 * four icons and formLayout all forward clicks to the fragment's onClick through a single
 * listener. realInput additionally goes through ViewHelper's window-inset handling. Requests are
 * recorded in mDirtyFlags (0x1 from setFragment, 0x2 from invalidateAll) and answered later by
 * executeBindings, which reads and resets the bits under the object lock. Any set bit rewires the
 * eight listeners, to null if no fragment is present, but only 0x2 repeats the inset call.
 * onFieldChange returns false because no observable fields exist.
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

public class FragmentNonageCloseBindingImpl extends FragmentNonageCloseBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only slots 9 to 12 come from resource ids; all 13 slots of the mapBindings result, 0
        // through 12, are passed to the base constructor.
        sViewsWithIds.put(R.id.back_btn, 9);
        sViewsWithIds.put(R.id.title, 10);
        sViewsWithIds.put(R.id.tip, 11);
        sViewsWithIds.put(R.id.real_input, 12);
    }
    public FragmentClickListener mFragmentClickListener;

    // dirty flag
    public long mDirtyFlags = -1L;

    public FragmentNonageCloseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public FragmentNonageCloseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
                // A plain assignment: any pending 0x1 is replaced, which still works because
                // executeBindings checks 0x3 and reads mFragment itself.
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
        // Handles id 2 alone, the id setFragment reports through notifyPropertyChanged; other ids
        // yield false with no change.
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
            // The lock makes this OR atomic against the copy-and-zero step in executeBindings.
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
            // Reset under the same lock as the copy, so any flag set while the views below are
            // updated survives for a following pass.
            mDirtyFlags = 0;
        }
        com.dorteno.hsp.samadhicomics.BaseFragment fragment = mFragment;
        android.view.View.OnClickListener fragmentClickListener = null;

        // Example: invalidateAll with fragment f already set gives 0x2; 0x2 & 0x3 is nonzero and f
        // is non-null, so the listener is aimed at f for all eight views.
        if ((dirtyFlags & 0x3L) != 0 && fragment != null) {
            // one listener instance is kept and re-pointed at the current fragment
            FragmentClickListener listener = mFragmentClickListener;

            if (listener == null) {
                listener = new FragmentClickListener();
                mFragmentClickListener = listener;

            }
            fragmentClickListener = listener.withFragment(fragment);
        }
        // Executes even with a null fragment, handing null to all eight views so none keeps an
        // older listener.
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
        // Example: flags 0x1 from setFragment give 0x1 & 0x2 = 0, so the inset call is skipped;
        // the 0x2 from construction makes it run once.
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
            // A null return tells executeBindings to leave the views without a listener rather
            // than one pointing at no fragment.
            return value == null?null: this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The clicked view is passed through unchanged, so the fragment alone decides which of
            // the eight views was pressed.
            this.fragment.onClick(arg0);
        }
    }
}
