/*
 * Single callback passing the layout and two RefreshState values; RestrictTo limits callers to
 * library, library group and subclass code.
 */
package app.callback;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import refresh.api.RefreshLayoutConfig;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public interface ItemSwapListener {

    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onItemSwapped(@NonNull RefreshLayoutConfig layout,
                       @NonNull RefreshState startHolder,
                       @NonNull RefreshState endHolder);
}
