// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.OverlayOptions), which no registry serves.
package com.baidu.mapapi.map;

/** What to add to the map; BaiduMap.addOverlay makes the overlay from it. */
public abstract class OverlayOptions {
    abstract Overlay createOverlay(BaiduMap map);
}
