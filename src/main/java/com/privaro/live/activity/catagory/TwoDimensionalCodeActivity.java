/*
 * Sizes the code image to a square two thirds of the screen width once the layout is set up.
 */
package com.privaro.live.activity.catagory;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privaro.live.R;
import com.privaro.live.base.ABaseActivity;

public class TwoDimensionalCodeActivity extends ABaseActivity {
    private Context context5;

    private ImageView qrImage;
    private int screenWidth3;

    @Override
    public int getLayoutId() {
        return R.layout.activity_two_dimensional_code;
    }

    @Override
    public void applyToolbarPadding(Boolean applyToolbarPadding) {
        super.applyToolbarPadding(applyToolbarPadding);
        context5 = this;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth3 = dm.widthPixels;
        qrImage = findViewById(R.id.iv_qr_iamge);
        // Example: a 1080-pixel-wide screen gives a 720 by 720 image; the RelativeLayout params
        // assume the image sits in a RelativeLayout.
        qrImage.setLayoutParams(new RelativeLayout.LayoutParams((int) (screenWidth3 / 1.5f), (int) (screenWidth3 / 1.5f)));
    }
}
