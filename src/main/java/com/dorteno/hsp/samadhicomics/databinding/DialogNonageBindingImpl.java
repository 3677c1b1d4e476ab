/*
 * Binds a dialog layout with seven clickable views: confirmBtn, forgetBtn, four ImageViews input1
 * to input4, and the LinearLayout inputLayout. All of them forward clicks to a BaseDialogFragment
 * given as variable id 2. setFragment sets bit 0x1 and invalidateAll sets 0x2; each requests a
 * rebind. executeBindings snapshots and clears the bits under the lock, then retargets one reused
 * NonageClickListener at the fragment and installs it on all seven views. When no fragment is set,
 * null is installed instead.
 */
package com.dorteno.hsp.samadhicomics.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dorteno.hsp.samadhicomics.R;

public class DialogNonageBindingImpl extends DialogNonageBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Title, tip, error and the EditText real_input are found by id as slots 8 to 11. Slots 0
        // to 7, the root and the seven clickable views, are located by tag, and the constructor
        // clears each of those tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 8);
        sViewsWithIds.put(R.id.tip, 9);
        sViewsWithIds.put(R.id.error, 10);
        sViewsWithIds.put(R.id.real_input, 11);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    public NonageClickListener clickListener;

    public DialogNonageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots, indices 0 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public DialogNonageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots reach the parent in its parameter order 10, 7, 6, 2, 3, 4, 5, 1, 11, 9, 8. Slots 2
        // to 5 are the ImageViews, slot 1 the LinearLayout and slot 11 the EditText.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.EditText) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            );
        this.confirmBtn.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.forgetBtn.setTag(null);
        this.input1.setTag(null);
        this.input2.setTag(null);
        this.input3.setTag(null);
        this.input4.setTag(null);
        this.inputLayout.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 0x2 and requests a pass, so all seven views are visited
        // once even before a fragment exists.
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
        // Id 2 is the one variable handled; other ids return false. A value of the wrong type
        // fails the cast with ClassCastException.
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
            // OR keeps a pending 0x2, so setting the fragment before the first pass yields 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 2, the same id setVariable takes, are notified before the rebind
        // request.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the same lock as the read means a fragment change during this pass
            // re-marks bit 0x1 for the next pass.
            mDirtyFlags = 0;
        }
        // Null unless a fragment is stored; all seven views then lose their click listener.
        NonageClickListener listener = null;
        // Mask 0x3 passes for 0x1, 0x2 or 0x3; flags of 0 skip every view update.
        if ((dirtyFlags & 0x3L) != 0) {

            com.dorteno.hsp.samadhicomics.BaseDialogFragment fragment = this.mFragment;
            if ((dirtyFlags & 0x3L) != 0 && fragment != null) {

                    if (this.clickListener == null) {
                        // Built on first need and kept; each later pass just changes its fragment.
                        this.clickListener = new NonageClickListener();
                    }
                    // Equals clickListener here because fragment is non-null.
                    listener = this.clickListener.setFragment(fragment);
            }
        

            if ((dirtyFlags & 0x3L) != 0) {

                // The buttons, the four input images and their container all share one listener,
                // so the fragment's onClick must tell them apart by the view it receives.
                this.confirmBtn.setOnClickListener(listener);
                this.forgetBtn.setOnClickListener(listener);
                this.input1.setOnClickListener(listener);
                this.input2.setOnClickListener(listener);
                this.input3.setOnClickListener(listener);
                this.input4.setOnClickListener(listener);
                this.inputLayout.setOnClickListener(listener);
            }
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // Listener Stub Implementations
    public static class NonageClickListener implements android.view.View.OnClickListener{
        /**
         * The fragment that receives every click, replaced on passes that have one.
         */
        public com.dorteno.hsp.samadhicomics.BaseDialogFragment fragment;

        public NonageClickListener setFragment(com.dorteno.hsp.samadhicomics.BaseDialogFragment value) {
            this.fragment = value;
            // A null value returns null, suitable for clearing a view's listener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Reached only via a listener installed after a non-null fragment was stored.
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
