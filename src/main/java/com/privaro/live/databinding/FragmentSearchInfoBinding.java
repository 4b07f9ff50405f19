/*
 * Declares the typed view fields of a search screen made of a RecyclerView, an ImageButton, an
 * EditText, a RelativeLayout container and a SmartRefreshLayout. It leaves the lookup of those
 * views and the rebinding cycle to a concrete ViewDataBinding subclass.
 */
package com.privaro.live.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentSearchInfoBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageButton actionButton;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Forwards the component, root and local field count to ViewDataBinding, then stores the five
   * views that the subclass has already located.
   */
  protected FragmentSearchInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, ImageButton actionButton, EditText searchInput,
      RelativeLayout container, SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.actionButton = actionButton;
    this.searchInput = searchInput;
    this.container = container;
    this.refreshLayout = refreshLayout;
  }
}
