/*
 * Holds typed references to five views of a dialog layout: cancelBtn, comDelOkBtn, title, and the
 * plain views line1 and line2. A subclass resolves the views and passes them in through the
 * constructor.
 */
package com.dorteno.hsp.samadhicomics.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogCommentDelBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView comDelOkBtn;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView title;

  public DialogCommentDelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancelBtn, TextView comDelOkBtn, View line1, View line2, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelBtn = cancelBtn;
    this.comDelOkBtn = comDelOkBtn;
    this.line1 = line1;
    this.line2 = line2;
    this.title = title;
  }
}
