/*
 * Holds typed references to four views of a screen layout (a back image, summary and title text,
 * and a constraint container), so screen code can reach them without lookups. A subclass resolves
 * the views and does the binding work.
 */
package com.dorteno.hsp.samadhicomics.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityNonageForgetBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout container;

  public ActivityNonageForgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backBtn, TextView summary, TextView title, ConstraintLayout container) {
    // The parent keeps the component, root and local field count. The final fields below are
    // assigned only after it returns, so they are still unset while the parent constructor runs.
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.summary = summary;
    this.title = title;
    this.container = container;
  }
}
