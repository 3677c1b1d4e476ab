/*
 * Connects the nonage confirm-password layout to a BaseFragment variable, so clicks on the next
 * button, four PIN boxes, their container and the root layout all reach the fragment's onClick.
 * Setting the fragment marks the binding dirty and requests a rebind. executeBindings then clears
 * the flags under the lock, builds or reuses one listener and attaches it. On a full invalidation
 * it also applies window insets to the content layout. The layout has no forget button and reads a
 * 12-slot bindings array.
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

public class FragmentNonageConfirmPwdBindingImpl extends FragmentNonageConfirmPwdBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-only views back_btn, title, tip and real_input take slots 8 to 11.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public ConfirmPwdClickListener mListener;
    // bit 0x1: fragment changed, bit 0x2: initial binding
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.back_btn, 8);
        sViewsWithIds.put(R.id.title, 9);
        sViewsWithIds.put(R.id.tip, 10);
        sViewsWithIds.put(R.id.real_input, 11);
    }

    public FragmentNonageConfirmPwdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots, 0 to 11; the largest index the other constructor reads is 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    @Override
    public void setFragment(@Nullable BaseFragment fragment) {
        // Written outside the lock, which guards only the dirty bits; executeBindings copies the
        // field into a local once, so one pass sees one fragment.
        this.fragment = fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 2 is the fragment's variable id, the same one setVariable checks.
        notifyPropertyChanged(2);
        // Only schedules executeBindings, so several changes made before it runs end in one pass.
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ConfirmPwdClickListener clickListener = null;
        BaseFragment fragment = this.fragment;
        // Either bit forces the listeners to be reattached.
        long listenerDirty = 0x3L & dirtyFlags;
        if (listenerDirty != 0L && fragment != null) {
            ConfirmPwdClickListener listener = mListener;
            if (listener == null) {
                listener = new ConfirmPwdClickListener();
                mListener = listener;
            }
            // Points the shared listener at the current fragment. Because fragment is non-null
            // here, the returned value is the listener itself.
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
            // Assigns instead of OR-ing, so a pending 0x1 is dropped. Listeners are still
            // reattached because the 0x3 mask in executeBindings covers 0x2 as well.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than 2 returns false. A value of another type under id 2 throws
        // ClassCastException at the cast.
        if (2 == variableId) {
            setFragment((BaseFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public FragmentNonageConfirmPwdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        this.nextBtn.setTag(null);
        this.pinBox1.setTag(null);
        this.pinBox2.setTag(null);
        this.pinBox3.setTag(null);
        this.pinBox4.setTag(null);
        this.pinContainer.setTag(null);
        this.rootLayout.setTag(null);
        this.contentLayout.setTag(null);
        // Sets 0x2, so the first pass applies insets and sets listeners, which are null while no
        // fragment is bound.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Forwards clicks to the bound fragment
    public static class ConfirmPwdClickListener implements View.OnClickListener {
        public BaseFragment fragment;

        public ConfirmPwdClickListener setFragment(BaseFragment fragment) {
            this.fragment = fragment;
            return fragment == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Passes the clicked view on unchanged, so one onClick in the fragment gets clicks
            // from every bound view.
            this.fragment.onClick(view);
        }
    }
}
