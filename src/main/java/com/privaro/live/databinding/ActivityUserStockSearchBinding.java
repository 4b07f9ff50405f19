/*
 * Abstract data-binding base that publishes six widgets of a search screen (list, button, text
 * field, container, swipe-refresh wrapper and toolbar) as public final fields. All six are set
 * once in the protected constructor, which first forwards the binding component, root view and
 * local field count to ViewDataBinding. A concrete subclass finds the views and passes them in, so
 * screen code reads the widgets straight from these fields.
 */
package com.privaro.live.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelronia.huihui.view.CustomToolBar;

public abstract class ActivityUserStockSearchBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final EditText editText;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final CustomToolBar toolbar;

  protected ActivityUserStockSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, ImageButton imageButton, EditText editText,
      RelativeLayout contentLayout, SwipeRefreshLayout swipeRefreshLayout, CustomToolBar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.imageButton = imageButton;
    this.editText = editText;
    this.contentLayout = contentLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }
}
