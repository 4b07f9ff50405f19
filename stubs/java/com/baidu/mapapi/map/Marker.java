// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.Marker), which no registry serves.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A point on the map, drawn as its icon with the icon's bottom centre on the point. */
public class Marker extends Overlay {
    private LatLng position;
    private String title;
    final BitmapDescriptor icon;
    final boolean draggable;

    Marker(BaiduMap map, LatLng position, String title, BitmapDescriptor icon, boolean draggable) {
        super(map);
        this.position = position;
        this.title = title;
        this.icon = icon;
        this.draggable = draggable;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        map.changed();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
