/*
 * Implements ViewBinding for a layout whose root is a CardView, returning the rootView field from
 * getRoot as the root view.
 */
package com.privaro.live.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class DialogAgreementPrivacyBinding implements ViewBinding {
  @NonNull
  private CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
