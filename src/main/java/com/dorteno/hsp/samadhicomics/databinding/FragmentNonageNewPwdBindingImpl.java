/*
 * Binds the nonage new-PIN layout to a BaseFragment variable, so the next and forget buttons, the
 * four PIN boxes, the container holding them and the root layout all route clicks to the
 * fragment's onClick. A fragment set through setFragment or setVariable marks bit 0x1 and requests
 * a rebind. executeBindings swaps the flags for zero under the lock, then attaches one reused
 * listener to all eight views. On full invalidation, as at the end of construction, it also
 * applies window insets to the content layout.
 */
package com.dorteno.hsp.samadhicomics.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorteno.hsp.samadhicomics.BaseFragment;
import com.dorteno.hsp.samadhicomics.R;

import unnamed.ViewHelper;

public class FragmentNonageNewPwdBindingImpl extends FragmentNonageNewPwdBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Null until a pass runs with a fragment; after that the same object is rebound to each new
     * fragment.
     */
    public NewPwdClickListener mListener;
    // bit 0x1: fragment changed, bit 0x2: initial binding
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.back_btn, 9);
        sViewsWithIds.put(R.id.title, 10);
        sViewsWithIds.put(R.id.tip, 11);
        sViewsWithIds.put(R.id.real_input, 12);
    }

    public FragmentNonageNewPwdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots; 9 to 12 hold the id-only views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    @Override
    public void setFragment(@Nullable BaseFragment fragment) {
        this.fragment = fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        NewPwdClickListener clickListener = null;
        BaseFragment fragment = this.fragment;
        long listenerDirty = 0x3L & dirtyFlags;
        // A null fragment builds no listener, which leaves clickListener null for every view
        // below.
        if (listenerDirty != 0L && fragment != null) {
            NewPwdClickListener listener = mListener;
            if (listener == null) {
                listener = new NewPwdClickListener();
                mListener = listener;
            }
            // Rebinding the existing listener avoids a new object each pass. Because the fragment
            // is non-null, the call returns the listener.
            clickListener = listener.setFragment(fragment);
        }
        if (listenerDirty != 0L) {
            this.nextBtn.setOnClickListener(clickListener);
            this.forgetBtn.setOnClickListener(clickListener);
            this.pinBox1.setOnClickListener(clickListener);
            this.pinBox2.setOnClickListener(clickListener);
            this.pinBox3.setOnClickListener(clickListener);
            this.pinBox4.setOnClickListener(clickListener);
            this.pinContainer.setOnClickListener(clickListener);
            this.rootLayout.setOnClickListener(clickListener);
        }
        // Bit 0x2 comes only from invalidateAll and the -1 start value, so a fragment change alone
        // does not reapply insets.
        if ((dirtyFlags & 0x2L) != 0L) {
            ViewHelper.applyWindowInsets(this.contentLayout, false, true);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, 0x1 or 0x2, means executeBindings still has work.
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 2 is handled, and setFragment notifies property 2 in turn. Other ids return
        // false.
        if (2 == variableId) {
            setFragment((BaseFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public FragmentNonageNewPwdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3 to 6 are ImageViews and slot 2 a LinearLayout. A layout that puts another view
        // type in any slot throws ClassCastException here.
        super(bindingComponent, root, 0
            , (ImageView) bindings[9]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (LinearLayout) bindings[2]
            , (EditText) bindings[12]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[11]
            , (TextView) bindings[10]
            , (ConstraintLayout) bindings[1]
            );
        this.nextBtn.setTag(null);
        this.forgetBtn.setTag(null);
        this.pinBox1.setTag(null);
        this.pinBox2.setTag(null);
        this.pinBox3.setTag(null);
        this.pinBox4.setTag(null);
        this.pinContainer.setTag(null);
        this.rootLayout.setTag(null);
        this.contentLayout.setTag(null);
        // Tags the root with this binding so it can be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so this never marks the binding dirty.
        return false;
    }

    // Forwards clicks to the bound fragment
    public static class NewPwdClickListener implements View.OnClickListener {
        /**
         * Set only from executeBindings with a non-null fragment, so onClick has a fragment once
         * the listener is on a view.
         */
        public BaseFragment fragment;

        public NewPwdClickListener setFragment(BaseFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.fragment.onClick(view);
        }
    }
}
