/*
 * Declares the binding for a screen with a progress bar, a custom toolbar and a web view; each is
 * a final non-null field set once by the subclass constructor.
 */
package com.privaro.live.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.pelronia.huihui.view.CustomToolBar;

public abstract class ActivityWebviewProtocolBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomToolBar toolBar;

  @NonNull
  public final WebView webView;

  protected ActivityWebviewProtocolBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar progressBar, CustomToolBar toolBar, WebView webView) {
    // The base class gets the component, root and local field count before the views are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.toolBar = toolBar;
    this.webView = webView;
  }
}
