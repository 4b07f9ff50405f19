package com.privaro.live.util.shapelayout;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Gives a view a rounded background of one solid colour. The colour starts as the view's own
 * plain background colour, if it has one.
 */
public class RoundViewDelegate {
    private final View view;
    private final GradientDrawable background = new GradientDrawable();

    public RoundViewDelegate(View view) {
        this.view = view;
        Drawable current = view.getBackground();
        background.setColor(current instanceof ColorDrawable ? ((ColorDrawable) current).getColor() : Color.TRANSPARENT);
        background.setCornerRadius(4 * view.getResources().getDisplayMetrics().density);
        view.setBackground(background);
    }

    public void setBackgroundColor(int color) {
        background.setColor(color);
        view.invalidate();
    }
}
