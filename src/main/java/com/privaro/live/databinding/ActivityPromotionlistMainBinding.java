/*
 * View binding for a screen layout: getRoot returns the stored RelativeLayout root, and the class
 * holds no child views.
 */
package com.privaro.live.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityPromotionlistMainBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootLayout;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

}
