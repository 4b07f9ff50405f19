/*
 * Implements ViewBinding for a layout rooted in a RelativeLayout; getRoot returns the rootView
 * field as the binding's root view.
 */
package com.privaro.live.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class EpAlertDialogSharePayBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
