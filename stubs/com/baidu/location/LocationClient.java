// Stand-in for the Baidu location SDK's client, which is not served. A device's location service,
// not rebuilt: it takes its fixes from Android's LocationManager, the gps provider's as type 61
// and the network provider's as type 161, and hands each to every listener on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    public static boolean agreePrivacy;

    private final LocationManager locationManager;
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final LocationListener updates = this::deliver;
    public LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        locationManager = context.getSystemService(LocationManager.class);
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption locationOption) {
        option = locationOption;
    }

    /** Fixes from both providers, one each scan span at most. */
    public void start() {
        // Both providers are asked whatever option.openGps says, while Baidu's client leaves GPS
        // off unless openGps is set.
        for (String provider : PROVIDERS) {
            if (locationManager.getProvider(provider) != null) {
                locationManager.requestLocationUpdates(provider, option.scanSpan, 0f, updates, Looper.getMainLooper());
            }
        }
    }

    /** Delivers the newest last known fix once, where there is one. */
    public void requestLocation() {
        Location newest = null;
        for (String provider : PROVIDERS) {
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                newest = last;
            }
        }
        if (newest != null) {
            Location fix = newest;
            new Handler(Looper.getMainLooper()).post(() -> deliver(fix));
        }
    }

    public void stop() {
        locationManager.removeUpdates(updates);
    }

    private void deliver(Location fix) {
        // Coordinates pass through as Android reports them, whatever option.coorType asks, while
        // Baidu's client converts them to that system.
        BDLocation location = new BDLocation(fix, LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? 61 : 161);
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }
}
