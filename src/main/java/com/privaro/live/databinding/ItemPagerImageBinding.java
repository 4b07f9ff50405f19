/*
 * Implements ViewBinding for a layout rooted in a FrameLayout; getRoot returns the rootView field
 * as the binding's root view.
 */
package com.privaro.live.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemPagerImageBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
