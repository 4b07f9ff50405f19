// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapStatusUpdate), which no registry serves.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A change of the map status; what it leaves unset stays as it is. */
public final class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus current) {
        return new MapStatus(target != null ? target : current.target, zoom >= 0 ? zoom : current.zoom);
    }
}
