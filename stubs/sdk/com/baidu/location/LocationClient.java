// Stand-in for the Baidu location SDK class of the same name (the SDK is not served); not the real SDK.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Locating client. With no locating service to ask, the fix is taken from the setting
 * {@value #LOCATION_PROPERTY} (a Java system property): "latitude,longitude[,address]", e.g.
 * "39.9042,116.4074,Beijing". Without the setting (or with one that does not parse) every fix
 * is a failed one (type 62, no coordinates).
 * <p>Fixes reach the listeners on the looper of the thread that built the client, the first one
 * right after {@link #start()}, then one every scan span (if 1000 ms or more) until {@link #stop()}.
 */
public class LocationClient {

    public static final String LOCATION_PROPERTY = "credit.location";

    private final Handler handler;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readFix();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(deliver);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    private BDLocation readFix() {
        BDLocation location = new BDLocation();
        String setting = System.getProperty(LOCATION_PROPERTY);
        if (setting != null) {
            String[] parts = setting.split(",", 3);
            try {
                double latitude = Double.parseDouble(parts[0].trim());
                double longitude = Double.parseDouble(parts[1].trim());
                location.setLatitude(latitude);
                location.setLongitude(longitude);
                location.setAltitude(0);
                location.setLocType(BDLocation.TypeGpsLocation);
                if (parts.length > 2 && option.isNeedAddress()) {
                    location.setAddrStr(parts[2].trim());
                }
            } catch (RuntimeException e) {
                // not "latitude,longitude": no fix
            }
        }
        return location;
    }
}
