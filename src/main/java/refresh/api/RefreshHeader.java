/*
 * Callbacks a header receives from the refresh layout: setup with refresh and extend heights,
 * pulling and moving progress as a fraction plus a pixel offset, release, finish and horizontal
 * drag. It also supplies its view and its SpinnerStyle, and reports whether it supports horizontal
 * drag.
 */
package refresh.api;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.scwang.smart.refresh.layout.listener.OnStateChangedListener;

import static androidx.annotation.RestrictTo.Scope.LIBRARY;
import static androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP;
import static androidx.annotation.RestrictTo.Scope.SUBCLASSES;

public interface RefreshHeader extends OnStateChangedListener {
    /**
     * The RestrictTo scopes limit each hook to library, library-group and subclass use, so Android
     * lint flags calls from other code.
     */
    @RestrictTo({LIBRARY, LIBRARY_GROUP, SUBCLASSES})
    void onInitialized(@NonNull RefreshLayoutConfig refreshLayout, int refreshHeight, int extendHeight);

    @RestrictTo({LIBRARY, LIBRARY_GROUP, SUBCLASSES})
    void onPulling(float percent, int offset, int headerHeight);

    @RestrictTo({LIBRARY, LIBRARY_GROUP, SUBCLASSES})
    void onReleased(@NonNull RefreshLayoutConfig layout, int refreshHeight, int extendHeight);

    @RestrictTo({LIBRARY, LIBRARY_GROUP, SUBCLASSES})
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    @RestrictTo({LIBRARY, LIBRARY_GROUP, SUBCLASSES})
    int onFinish(@NonNull RefreshLayoutConfig layout, boolean success);

    @RestrictTo({LIBRARY, LIBRARY_GROUP, SUBCLASSES})
    void setPrimaryColors(@ColorInt int... colors);

    @RestrictTo({LIBRARY, LIBRARY_GROUP, SUBCLASSES})
    void onHorizontalDrag(@NonNull RefreshKernel layout, int offset, int maxDragWidth);

    @NonNull
    View getView();

    @NonNull
    com.scwang.smart.refresh.layout.constant.SpinnerStyle getSpinnerStyle();

    boolean isSupportHorizontalDrag();
}
