/*
 * Holds a CardView root for this layout and returns that stored field from getRoot, per
 * ViewBinding.
 */
package com.privaro.live.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class AdapterShopQuickbuyGoodsItemBinding implements ViewBinding {
  @NonNull
  private CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
