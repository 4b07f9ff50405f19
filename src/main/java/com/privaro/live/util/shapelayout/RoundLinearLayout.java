/*
 * Rounds a LinearLayout's background corners.
 */
package com.privaro.live.util.shapelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout with a rounded solid background.
 */
public class RoundLinearLayout extends LinearLayout {
    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super has applied the XML background, whose plain colour the delegate keeps
        // as the fill of a 4 dp rounded shape.
        new RoundViewDelegate(this);
    }
}
