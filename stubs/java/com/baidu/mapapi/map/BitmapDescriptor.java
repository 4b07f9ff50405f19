// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BitmapDescriptor), which no registry serves.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** An image drawn on the map. */
public class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
