/*
 * Creates the RefreshFooter view for a Context and RefreshLayoutConfig; implementations must never
 * return null.
 */
package app.callback;

import android.content.Context;

import androidx.annotation.NonNull;

import refresh.api.RefreshFooter;
import refresh.api.RefreshLayoutConfig;

public interface ItemViewFactory {

    @NonNull
    RefreshFooter createView(@NonNull Context context, @NonNull RefreshLayoutConfig layout);
}
