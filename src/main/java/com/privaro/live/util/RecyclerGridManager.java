/*
 * A GridLayoutManager whose vertical scrolling can be switched off. canScrollVertically requires
 * both the scrollEnabled flag and the base class to allow it, and horizontal scrolling is left
 * unchanged.
 */
package com.privaro.live.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class RecyclerGridManager extends GridLayoutManager {
    public RecyclerGridManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    /**
     * Defaults to true, so the grid scrolls until setScrollEnabled(false) is called.
     */
    private boolean scrollEnabled = true;

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
    public RecyclerGridManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public RecyclerGridManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
