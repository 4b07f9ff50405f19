// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapView), which no registry serves. A real view
// that draws its BaiduMap's markers and info window over a plain background (no map tiles) and passes
// its touches to the map; see BaiduMap.
package com.baidu.mapapi.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.SDKInitializer;

public class MapView extends FrameLayout {
    private final BaiduMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (SDKInitializer.getContext() == null) {
            SDKInitializer.initialize(context);
        }
        setWillNotDraw(false);
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        setVisibility(VISIBLE);
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xF0, 0xED, 0xE5));
        for (Marker marker : map.markersInDrawOrder()) {
            RectF bounds = map.markerBounds(marker);
            canvas.drawBitmap(marker.icon.bitmap, bounds.left, bounds.top, null);
        }
        InfoWindow window = map.getInfoWindow();
        if (window != null) {
            RectF bounds = map.infoWindowBounds(window);
            canvas.drawBitmap(window.bitmapDescriptor.bitmap, bounds.left, bounds.top, null);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return map.onTouch(event);
    }
}
