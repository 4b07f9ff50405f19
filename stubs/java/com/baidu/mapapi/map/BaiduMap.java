// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BaiduMap), which no registry serves. The map is a
// renderer, so this is a plain stand-in: it keeps the overlays, the info window and the map status it is
// given, and MapView draws the markers and the info window over a plain background. Touches on the view
// act as on the real map: a tap on the info window or a marker calls its listener, dragging a draggable
// marker moves it (OnMarkerDragListener), and dragging elsewhere pans the map (OnMapStatusChangeListener).
// Positions are placed on the screen with the Web Mercator projection (256 px tiles, 2^zoom of them).
package com.baidu.mapapi.map;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private InfoWindow infoWindow;
    // The real map opens on Beijing at zoom 12.
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private float maxZoom = 21f;
    private float minZoom = 4f;
    /**
     * The map type is only stored, and MapView draws the same plain background whatever it is,
     * whereas the real map shows satellite imagery for MAP_TYPE_SATELLITE.
     */
    private int mapType = MAP_TYPE_NORMAL;

    private OnMarkerClickListener markerClickListener;
    private OnMapTouchListener mapTouchListener;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMarkerDragListener markerDragListener;

    // touch state
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private Marker touchedMarker;
    private boolean touchedInfoWindow;
    private boolean moving;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        changed();
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
        status = new MapStatus(status.target, clampZoom(status.zoom));
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay(this);
        overlays.add(overlay);
        changed();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        changed();
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
        changed();
    }

    public void hideInfoWindow() {
        infoWindow = null;
        changed();
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        overlays.clear();
        infoWindow = null;
        changed();
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /** Moves the map at once; the listener hears the start, the change and the end. */
    public void setMapStatus(MapStatusUpdate update) {
        MapStatus next = apply(update);
        startChange(status, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
        status = next;
        changed();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(status);
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    /** Moves the map; the listener hears the start now and the end once the animation has run. */
    public void animateMapStatus(MapStatusUpdate update) {
        // The status jumps to its end value at once, and the listener hears the change and finish
        // on the next main-loop pass. The real map instead moves gradually over the animation's
        // duration.
        final MapStatus next = apply(update);
        startChange(status, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
        status = next;
        changed();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (statusChangeListener != null && status == next) {
                    statusChangeListener.onMapStatusChange(next);
                    statusChangeListener.onMapStatusChangeFinish(next);
                }
            }
        });
    }

    private MapStatus apply(MapStatusUpdate update) {
        MapStatus next = update.applyTo(status);
        return new MapStatus(next.target, clampZoom(next.zoom));
    }

    private void startChange(MapStatus from, int reason) {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(from);
            statusChangeListener.onMapStatusChangeStart(from, reason);
        }
    }

    private float clampZoom(float zoom) {
        return Math.max(minZoom, Math.min(maxZoom, zoom));
    }

    void changed() {
        view.invalidate();
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
        clear();
    }

    // ---- drawing and touch support for MapView ----

    List<Marker> markersInDrawOrder() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        Collections.sort(markers, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Integer.compare(a.zIndex, b.zIndex);
            }
        });
        return markers;
    }

    InfoWindow getInfoWindow() {
        return infoWindow;
    }

    private double worldSize() {
        return 256.0 * Math.pow(2, status.zoom);
    }

    private static double mercatorX(LatLng point) {
        return (point.longitude + 180.0) / 360.0;
    }

    private static double mercatorY(LatLng point) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, point.latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** Where a position is on the view. */
    PointF toScreen(LatLng point) {
        double world = worldSize();
        float x = (float) ((mercatorX(point) - mercatorX(status.target)) * world + view.getWidth() / 2.0);
        float y = (float) ((mercatorY(point) - mercatorY(status.target)) * world + view.getHeight() / 2.0);
        return new PointF(x, y);
    }

    /** The position at a point of the view. */
    LatLng fromScreen(float x, float y) {
        double world = worldSize();
        double mx = mercatorX(status.target) + (x - view.getWidth() / 2.0) / world;
        double my = mercatorY(status.target) + (y - view.getHeight() / 2.0) / world;
        double longitude = mx * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(latitude, longitude);
    }

    RectF markerBounds(Marker marker) {
        PointF p = toScreen(marker.getPosition());
        float w = marker.icon.bitmap.getWidth();
        float h = marker.icon.bitmap.getHeight();
        return new RectF(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
    }

    RectF infoWindowBounds(InfoWindow window) {
        PointF p = toScreen(window.position);
        float w = window.bitmapDescriptor.bitmap.getWidth();
        float h = window.bitmapDescriptor.bitmap.getHeight();
        float bottom = p.y - window.yOffset;
        return new RectF(p.x - w / 2, bottom - h, p.x + w / 2, bottom);
    }

    private Marker markerAt(float x, float y) {
        List<Marker> markers = markersInDrawOrder();
        for (int i = markers.size() - 1; i >= 0; i--) {
            if (markerBounds(markers.get(i)).contains(x, y)) {
                return markers.get(i);
            }
        }
        return null;
    }

    boolean onTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moving = false;
                touchedInfoWindow = infoWindow != null && infoWindowBounds(infoWindow).contains(x, y);
                touchedMarker = touchedInfoWindow ? null : markerAt(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moving) {
                    int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                    if (Math.hypot(x - downX, y - downY) <= slop) {
                        return true;
                    }
                    moving = true;
                    // In this stub a draggable marker starts its drag as soon as the finger passes
                    // the touch slop, whereas the real map starts a marker drag only after a long
                    // press.
                    if (touchedMarker != null && touchedMarker.draggable) {
                        if (markerDragListener != null) {
                            markerDragListener.onMarkerDragStart(touchedMarker);
                        }
                    } else {
                        touchedMarker = null;
                        startChange(status, OnMapStatusChangeListener.REASON_GESTURE);
                    }
                }
                if (touchedMarker != null) {
                    touchedMarker.setPosition(fromScreen(x, y));
                    if (markerDragListener != null) {
                        markerDragListener.onMarkerDrag(touchedMarker);
                    }
                } else {
                    LatLng lastCentre = fromScreen(view.getWidth() / 2f - (x - lastX), view.getHeight() / 2f - (y - lastY));
                    status = new MapStatus(lastCentre, status.zoom);
                    changed();
                    if (statusChangeListener != null) {
                        statusChangeListener.onMapStatusChange(status);
                    }
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (moving) {
                    if (touchedMarker != null) {
                        if (markerDragListener != null) {
                            markerDragListener.onMarkerDragEnd(touchedMarker);
                        }
                    } else if (statusChangeListener != null) {
                        statusChangeListener.onMapStatusChangeFinish(status);
                    }
                } else if (touchedInfoWindow) {
                    if (infoWindow != null && infoWindow.listener != null) {
                        infoWindow.listener.onInfoWindowClick();
                    }
                } else if (touchedMarker != null && markerClickListener != null) {
                    markerClickListener.onMarkerClick(touchedMarker);
                }
                touchedMarker = null;
                moving = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                touchedMarker = null;
                moving = false;
                return true;
            // Secondary pointers fall through here and are ignored, so this stub has no pinch
            // zoom, double-tap zoom, rotation or tilt gestures, all of which the real map
            // supports.
            default:
                return true;
        }
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }
}
