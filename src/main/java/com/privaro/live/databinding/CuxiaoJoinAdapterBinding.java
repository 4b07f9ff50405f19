/*
 * Implements the ViewBinding contract for a LinearLayout-rooted layout, returning the rootView
 * field from getRoot as its root view.
 */
package com.privaro.live.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CuxiaoJoinAdapterBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
