/*
 * Implements the ViewBinding contract for a layout whose root is a ConstraintLayout, with getRoot
 * returning the stored rootView field to callers.
 */
package com.privaro.live.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogQuickBuyCateSelectBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
