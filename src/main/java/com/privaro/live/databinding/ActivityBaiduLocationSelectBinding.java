/*
 * Gives access to the root LinearLayout of this layout by returning the stored rootView field from
 * getRoot unchanged.
 */
package com.privaro.live.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityBaiduLocationSelectBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
