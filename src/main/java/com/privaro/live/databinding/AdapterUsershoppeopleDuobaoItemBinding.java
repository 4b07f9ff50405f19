/*
 * Implements ViewBinding for a layout whose root is a LinearLayout, with getRoot returning the
 * stored rootView field to callers.
 */
package com.privaro.live.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AdapterUsershoppeopleDuobaoItemBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
