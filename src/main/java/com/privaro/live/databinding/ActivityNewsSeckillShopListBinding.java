/*
 * View binding for a screen layout: getRoot returns the stored LinearLayout root, and the class
 * holds no child views.
 */
package com.privaro.live.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityNewsSeckillShopListBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootLayout;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

}
