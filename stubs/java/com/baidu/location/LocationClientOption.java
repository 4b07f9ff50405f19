// Stand-in for the Baidu location SDK (com.baidu.location.LocationClientOption), which no registry serves.
package com.baidu.location;

/** How LocationClient locates; the stand-in uses the scan span (0: one fix per start). */
public class LocationClientOption {
    int scanSpan;
    String coorType = "gcj02";
    boolean openGps;
    boolean isNeedAddress;

    /** Milliseconds between fixes; below 1000 the client reports once per start. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
