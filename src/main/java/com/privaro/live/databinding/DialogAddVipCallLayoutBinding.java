package com.privaro.live.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.privaro.live.util.shapelayout.RoundTextView;

/**
 * Holds the views located by id for the add-VIP call dialog; each is set once and never
 * reassigned.
 */
public abstract class DialogAddVipCallLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RoundTextView tvApply;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView layoutMember;

  @NonNull
  public final RoundTextView tvPhone;

  @NonNull
  public final RoundTextView tvService;

  /**
   * Subclasses pass the views in ascending id order, which is this parameter order.
   */
  protected DialogAddVipCallLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose, RoundTextView tvApply, TextView tvContent, TextView tvHint,
      TextView layoutMember, RoundTextView tvPhone, RoundTextView tvService) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.tvApply = tvApply;
    this.tvContent = tvContent;
    this.tvHint = tvHint;
    this.layoutMember = layoutMember;
    this.tvPhone = tvPhone;
    this.tvService = tvService;
  }
}
