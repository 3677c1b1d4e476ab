/*
 * Builds a delete-comment dialog whose arguments carry "cid", and also "type" when it is made with
 * newInstanceWithType. Only the cancel button is wired here, and it dismisses the dialog. In
 * nonage mode a dark translucent foreground covers the content.
 */
package com.dorteno.hsp.samadhicomics.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.dorteno.hsp.samadhicomics.BaseDialogFragment;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.databinding.DialogCommentDelBinding;

import com.dorteno.hsp.samadhicomics.slowclick.OnSlowClickListener;

public class CommentDelDialog extends BaseDialogFragment {
    public DialogCommentDelBinding binding;

    public static CommentDelDialog newInstance(int cid) {
        Bundle bundle = new Bundle();
        bundle.putInt("cid", cid);
        CommentDelDialog dialog = new CommentDelDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Same as newInstance, but it also stores "type" in the same bundle.
     */
    public static CommentDelDialog newInstanceWithType(int cid, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("cid", cid);
        bundle.putInt("type", type);
        CommentDelDialog dialog = new CommentDelDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.w_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unlike the other dialogs, no fragment is set on the binding; the cancel listener is
        // attached by hand in onViewCreated.
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_comment_del, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (isNonageMode()) {
            // The ARGB alpha 0x91 is 145 of 255, about 57% opaque black laid over the dialog.
            binding.getRoot().setForeground(new ColorDrawable(0x91000000));
        }
        // The only listener attached in this class; it closes the dialog and does nothing else.
        binding.cancelBtn.setOnClickListener(new OnSlowClickListener() {
            @Override
            public void onSlowClick(View view) {
                CommentDelDialog.this.dismiss();
            }
        });
    }

}
