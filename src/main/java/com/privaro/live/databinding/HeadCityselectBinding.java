/*
 * Implements ViewBinding for a layout whose root is a CustomToolBar, returning the rootView field
 * from getRoot as root view.
 */
package com.privaro.live.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelronia.huihui.view.CustomToolBar;

public final class HeadCityselectBinding implements ViewBinding {
  @NonNull
  private CustomToolBar rootView;

  @Override
  @NonNull
  public CustomToolBar getRoot() {
    return rootView;
  }
}
