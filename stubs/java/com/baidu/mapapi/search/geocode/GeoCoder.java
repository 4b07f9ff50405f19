// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.geocode.GeoCoder), which no registry serves.
// Geocoding is a Baidu server service; the only place data on this machine is its location setting, the
// system property "privaro.location" = "lat,lng[,city]" (see com.baidu.location.LocationClient). A
// reverse-geocoding request is answered on the main thread through the listener: with that city for the
// requested position when the setting names a city, and with RESULT_NOT_FOUND when it does not.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private static final String LOCATION_PROPERTY = "privaro.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = answer(option);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    private static ReverseGeoCodeResult answer(ReverseGeoCodeOption option) {
        String setting = System.getProperty(LOCATION_PROPERTY);
        String[] parts = setting == null ? new String[0] : setting.split(",", 3);
        String city = parts.length > 2 ? parts[2].trim() : "";
        if (city.isEmpty()) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, option.location, null, null, null);
        }
        ReverseGeoCodeResult.AddressComponent component = new ReverseGeoCodeResult.AddressComponent();
        component.city = city;
        return new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, option.location, component, city, "");
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
