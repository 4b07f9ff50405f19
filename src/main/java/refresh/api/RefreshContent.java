/*
 * Contract for the content view the refresh framework drives: it hands out its root and scrollable
 * views, receives scroll offsets with header and footer heights, layout changes with a
 * RefreshKernel, and touch events.
 */
package refresh.api;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;

public interface RefreshContent {
    @NonNull
    View getView();

    @NonNull
    View getScrollableView();

    void onScroll(int offset, int topHeight, int bottomHeight);

    boolean isEnableScroll();

    boolean isEnabled();

    void onLayoutChanged(RefreshKernel kernel, View header, View footer);

    void onTouchEvent(MotionEvent event);

    ValueAnimator.AnimatorUpdateListener createAnimatorUpdater(int duration);

    void setOnScrollListener(ScrollBoundaryDecider listener);

    void setEnableHorizontalDrag(boolean enableHorizontalDrag);
}
