// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult), which no registry serves.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Unlike Baidu's class, which also lists nearby places (getPoiList), this one holds only the
 * error, position, address parts, address and description.
 */
public class ReverseGeoCodeResult extends SearchResult {
    private final LatLng location;
    private final AddressComponent addressDetail;
    private final String address;
    private final String sematicDescription;

    ReverseGeoCodeResult(ERRORNO error, LatLng location, AddressComponent addressDetail, String address,
            String sematicDescription) {
        this.error = error;
        this.location = location;
        this.addressDetail = addressDetail;
        this.address = address;
        this.sematicDescription = sematicDescription;
    }

    public LatLng getLocation() {
        return location;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public String getAddress() {
        return address;
    }

    /** A description of the place relative to nearby landmarks. */
    public String getSematicDescription() {
        return sematicDescription;
    }

    public static class AddressComponent {
        public String province = "";
        public String city = "";
        public String district = "";
        public String street = "";
        public String streetNumber = "";
    }
}
