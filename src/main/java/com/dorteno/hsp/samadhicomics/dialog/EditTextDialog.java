/*
 * onCreateDialog builds a framework AlertDialog around a new EditText seeded from the arguments;
 * the positive button hands the field's text to whichever OnTextSetListener is set at click time.
 */
package com.dorteno.hsp.samadhicomics.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dorteno.hsp.samadhicomics.R;

/**
 * Edits one line of text; starts with the text given in the arguments and reports the edited
 * text on OK.
 */
public class EditTextDialog extends DialogFragment {
    /**
     * Replaced with a new EditText each time onCreateDialog runs; the OK handler reads whichever
     * one is current.
     */
    public EditText editText;
    public OnTextSetListener listener;

    public interface OnTextSetListener {
        void onTextSet(String text);
    }

    public static EditTextDialog newInstance(String title, String text) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("text", text);
        EditTextDialog fragment = new EditTextDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        editText = new EditText(getContext());
        editText.setText(getArguments().getString("text"));
        // Both buttons dismiss the dialog after their handler runs, as AlertDialog buttons do by
        // default; Cancel has no handler, so it only dismisses.
        return new AlertDialog.Builder(getContext())
                .setTitle(getArguments().getString("title"))
                .setView(editText)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener, the edited text is dropped.
                        if (listener != null) {
                            listener.onTextSet(editText.getText().toString());
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    /**
     * Can be set any time before OK is clicked, because the handler reads the field at click time.
     */
    public void setOnTextSetListener(OnTextSetListener listener) {
        this.listener = listener;
    }
}
