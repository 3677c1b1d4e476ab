/*
 * Ties the nonage set-PIN layout to one BaseFragment variable, forwarding clicks from the next
 * button, the four PIN boxes, their container and the root layout to the fragment's onClick. A
 * fragment change sets a dirty bit and requests a rebind. executeBindings empties the flags under
 * the lock, then reattaches a lazily built shared listener. Only on full invalidation does it
 * apply window insets to the content layout. The constructor casts twelve bound views and ends
 * with that full invalidation.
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

public class FragmentNonageSetPwdBindingImpl extends FragmentNonageSetPwdBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * back_btn, title, tip and real_input have only ids and sit in slots 8 to 11.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * One instance for all seven views, made on the first pass that has a fragment.
     */
    public SetPwdClickListener mListener;
    // bit 0x1: fragment changed, bit 0x2: initial binding
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.back_btn, 8);
        sViewsWithIds.put(R.id.title, 9);
        sViewsWithIds.put(R.id.tip, 10);
        sViewsWithIds.put(R.id.real_input, 11);
    }

    public FragmentNonageSetPwdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    @Override
    public void setFragment(@Nullable BaseFragment fragment) {
        this.fragment = fragment;
        synchronized(this) {
            // OR keeps any pending 0x2 from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        // Property 2 matches the id that setVariable maps to the fragment.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copy and reset under the lock, so bits set by a concurrent setFragment are left for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        SetPwdClickListener clickListener = null;
        BaseFragment fragment = this.fragment;
        // Right after construction the flags are 0x2 and no fragment is set yet, so this is
        // non-zero and every view below gets a null listener.
        long listenerDirty = 0x3L & dirtyFlags;
        if (listenerDirty != 0L && fragment != null) {
            SetPwdClickListener listener = mListener;
            if (listener == null) {
                listener = new SetPwdClickListener();
                mListener = listener;
            }
            clickListener = listener.setFragment(fragment);
        }
        if (listenerDirty != 0L) {
            this.nextBtn.setOnClickListener(clickListener);
            this.pinBox1.setOnClickListener(clickListener);
            this.pinBox2.setOnClickListener(clickListener);
            this.pinBox3.setOnClickListener(clickListener);
            this.pinBox4.setOnClickListener(clickListener);
            this.pinContainer.setOnClickListener(clickListener);
            this.rootLayout.setOnClickListener(clickListener);
        }
        // After a setFragment alone the flags are 0x1, so insets are skipped; only invalidateAll
        // leads here.
        if ((dirtyFlags & 0x2L) != 0L) {
            ViewHelper.applyWindowInsets(this.contentLayout, false, true);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites rather than ORs; the 0x3 mask still reattaches listeners from 0x2 alone.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setFragment((BaseFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public FragmentNonageSetPwdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 11 is the EditText with id real_input and slot 0 the root ConstraintLayout. A
        // mismatched view type throws ClassCastException.
        super(bindingComponent, root, 0
            , (ImageView) bindings[8]
            , (TextView) bindings[7]
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (LinearLayout) bindings[2]
            , (EditText) bindings[11]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[10]
            , (TextView) bindings[9]
            , (ConstraintLayout) bindings[1]
            );
        // Clears the tags mapBindings relied on to find these views.
        this.nextBtn.setTag(null);
        this.pinBox1.setTag(null);
        this.pinBox2.setTag(null);
        this.pinBox3.setTag(null);
        this.pinBox4.setTag(null);
        this.pinContainer.setTag(null);
        this.rootLayout.setTag(null);
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, so false is returned for every field.
        return false;
    }

    // Forwards clicks to the bound fragment
    public static class SetPwdClickListener implements View.OnClickListener {
        public BaseFragment fragment;

        /**
         * A null fragment gives back null, which detaches clicks; otherwise the listener itself is
         * returned.
         */
        public SetPwdClickListener setFragment(BaseFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Gives the fragment the view that was clicked, so one handler serves every bound
            // view.
            this.fragment.onClick(view);
        }
    }
}
