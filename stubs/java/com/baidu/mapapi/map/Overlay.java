// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.Overlay), which no registry serves.
package com.baidu.mapapi.map;

import android.os.Bundle;

/** Something shown on the map. */
public abstract class Overlay {
    final BaiduMap map;
    int zIndex;
    private Bundle extraInfo;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
