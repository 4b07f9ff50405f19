package com.pelronia.huihui.noscrollview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * A web view for use inside a scroll view: it is always as tall as its whole page, so it never
 * scrolls on its own.
 */
public class NoScrollWebview extends WebView {

    public NoScrollWebview(Context context) {
        super(context);
    }

    public NoScrollWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
