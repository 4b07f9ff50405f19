// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient), which no registry serves. It is
// a device stand-in: this machine's setting takes the place of GPS. The system property
// "privaro.location" = "lat,lng[,city]" is the fix (TypeGpsLocation); when it is unset or unreadable the
// client reports a fix of type TypeServerError. start() reports on the main thread, once, or every scan
// span (LocationClientOption.setScanSpan, at least 1000 ms) until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String LOCATION_PROPERTY = "privaro.location";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readLocation();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    static BDLocation readLocation() {
        String setting = System.getProperty(LOCATION_PROPERTY);
        if (setting != null) {
            String[] parts = setting.split(",", 3);
            if (parts.length >= 2) {
                try {
                    double latitude = Double.parseDouble(parts[0].trim());
                    double longitude = Double.parseDouble(parts[1].trim());
                    String city = parts.length > 2 ? parts[2].trim() : "";
                    return new BDLocation(BDLocation.TypeGpsLocation, latitude, longitude, city);
                } catch (NumberFormatException ignored) {
                    // an unreadable setting is no fix
                }
            }
        }
        return new BDLocation(BDLocation.TypeServerError, 0, 0, "");
    }
}
