/*
 * Implements the ViewBinding contract for a LinearLayout-rooted layout; getRoot returns the
 * rootView field as the binding's root view.
 */
package com.privaro.live.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AreaSelectAdapterBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
