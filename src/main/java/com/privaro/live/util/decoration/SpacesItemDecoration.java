/*
 * Splits each column gap between the two neighbouring items' offsets so every column keeps the
 * same content width. Span count, column and full-span state come from the grid's layout params.
 */
package com.privaro.live.util.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Even gaps between the columns of a grid list: horizontalSpace between columns (and at both
 * sides when includeEdge), verticalSpace below each item. Full-span items such as headers get
 * no gap.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;
    private final boolean includeEdge;

    public SpacesItemDecoration(int horizontalSpace, int verticalSpace, boolean includeEdge) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Any other layout manager is treated as a single column at index 0.
        int spanCount = 1;
        int column = 0;
        boolean fullSpan = false;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) manager).getSpanCount();
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            column = params.getSpanIndex();
            fullSpan = params.isFullSpan();
        } else if (manager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            column = params.getSpanIndex();
            // A one-column grid never counts as full span here, so its items still get the side
            // gaps.
            fullSpan = params.getSpanSize() == spanCount && spanCount > 1;
        }
        if (fullSpan) {
            return;
        }
        if (includeEdge) {
            // With space 30 and three columns this gives left/right 30/10, 20/20 and 10/30: each
            // inner gap is 10+20 = 30 and both outer edges are 30.
            outRect.left = horizontalSpace - column * horizontalSpace / spanCount;
            outRect.right = (column + 1) * horizontalSpace / spanCount;
        } else {
            // With space 30 and three columns this gives 0/20, 10/10 and 20/0: the inner gaps stay
            // 30 and the outer edges get nothing.
            outRect.left = column * horizontalSpace / spanCount;
            outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
        }
        outRect.bottom = verticalSpace;
    }
}
