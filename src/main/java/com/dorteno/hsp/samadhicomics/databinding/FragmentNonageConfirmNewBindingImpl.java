/*
 * Connects the nonage confirm layout to one BaseFragment variable, sending clicks from the next
 * and forget buttons, the four PIN boxes, their container and the root layout to that fragment's
 * onClick. setFragment, reached directly or through setVariable, stores the fragment, sets a dirty
 * bit and asks for a rebind. executeBindings later takes and clears the bits under the instance
 * lock and reattaches a single shared listener. A full invalidation, which the constructor
 * performs, also applies window insets to the content layout.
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

public class FragmentNonageConfirmNewBindingImpl extends FragmentNonageConfirmNewBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Pins the four views that have only an id, such as real_input, to slots 9 to 12 of the
     * bindings array.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Built on the first pass that has a fragment and reused after that, so all views share one
     * instance.
     */
    public NewConfirmClickListener mListener;
    // bit 0x1: fragment changed, bit 0x2: initial binding
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.back_btn, 9);
        sViewsWithIds.put(R.id.title, 10);
        sViewsWithIds.put(R.id.tip, 11);
        sViewsWithIds.put(R.id.real_input, 12);
    }

    public FragmentNonageConfirmNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the bindings array size, covering slots 0 to 12 read by the other constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    @Override
    public void setFragment(@Nullable BaseFragment fragment) {
        this.fragment = fragment;
        synchronized(this) {
            // OR keeps a pending 0x2, so a fragment change before the first pass does not cancel
            // the insets work.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshot and clear under the lock, so bits set by a setFragment that lands while
            // views are being updated stay for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        NewConfirmClickListener clickListener = null;
        BaseFragment fragment = this.fragment;
        long listenerDirty = 0x3L & dirtyFlags;
        if (listenerDirty != 0L && fragment != null) {
            NewConfirmClickListener listener = mListener;
            if (listener == null) {
                listener = new NewConfirmClickListener();
                mListener = listener;
            }
            clickListener = listener.setFragment(fragment);
        }
        // Runs with a null fragment too: every view then gets a null listener, and its clicks
        // reach no fragment.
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
        // Worked case: right after construction the flags are 0x2, so this pass applies insets. A
        // later setFragment leaves only 0x1 and skips this block.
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

    public FragmentNonageConfirmNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root ConstraintLayout and slot 12 the EditText with id real_input. A
        // layout whose view types differ fails here with ClassCastException.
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
        // Clears the tags mapBindings used to find these views.
        this.nextBtn.setTag(null);
        this.forgetBtn.setTag(null);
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
        return false;
    }

    // Forwards clicks to the bound fragment
    public static class NewConfirmClickListener implements View.OnClickListener {
        public BaseFragment fragment;

        /**
         * Returns null for a null fragment, so the result can go straight to setOnClickListener.
         * At its one caller the fragment is never null.
         */
        public NewConfirmClickListener setFragment(BaseFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.fragment.onClick(view);
        }
    }
}
