/*
 * Handle the layout passes to its parts. Every setter returns a RefreshKernel so calls can be
 * chained, and createAnimator builds a ValueAnimator toward a given end height; setSpinnerStyle
 * takes a RefreshState value.
 */
package refresh.api;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

public interface RefreshKernel {

    @NonNull
    RefreshLayoutConfig getRefreshContent();

    RefreshKernel setSpinnerStyle(@NonNull com.scwang.smart.refresh.layout.constant.RefreshState spinnerStyle);

    RefreshKernel requestDefaultTransformer();

    RefreshKernel setRefreshFooter(@NonNull RefreshHeader footer);

    RefreshKernel setRefreshHeader(@NonNull RefreshHeader header, boolean supportHorizontalDrag);

    RefreshKernel setHeaderInsets(int stickFooterHeight, boolean libraryImplement);

    RefreshKernel setHeaderHeight(@NonNull RefreshHeader refreshHeader, int height);

    ValueAnimator createAnimator(int endHeight);
}
