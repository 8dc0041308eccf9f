/*
 * Hosts the Flutter screen. On creation it binds four method channels and two event streams to
 * handler objects built with this activity, and registers a receiver for the walk location
 * broadcast. startLocation replaces any earlier foreground location client with a new one that
 * reports to locationListener once per second. onDestroy stops that client, and unregisters the
 * receiver only if it was registered.
 */
package com.pririnia;

import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import app.walk.ActionReceiver;
import app.walk.ChannelMethodHandler;
import app.walk.LocationCallbackListener;
import app.walk.StreamSinkBinder;

import e5.h_2;

import t4.d_2;

import util.Logger;

public final class MainActivity extends d_2 {
    public static final int INITIAL_VALUE = 0;

    public LocationClient locationClient;
    public h_2 walkEventsSink;
    public h_2 locationEventsSink;
    /**
     * Lets onDestroy unregister locationReceiver only once, since unregistering a receiver that is
     * not registered throws IllegalArgumentException.
     */
    public boolean receiverRegistered;

    public final String chatChannelId = "chat_messages";
    public final ActionReceiver locationReceiver = new ActionReceiver(0, this);
    public final LocationCallbackListener locationListener = new LocationCallbackListener(this, 0);

    /** Meets the Flutter side: its channels, and the walk tracking broadcasts for walk_events. */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMethodCallHandler("com.pririnia/wechat", new ChannelMethodHandler(this, 0));
        setMethodCallHandler("com.pririnia/notifications", new ChannelMethodHandler(this, 1));
        setMethodCallHandler("com.pririnia/walk_tracking", new ChannelMethodHandler(this, 2));
        setMethodCallHandler("com.pririnia/location", new ChannelMethodHandler(this, 3));
        setStreamHandler("com.pririnia/location_events", new StreamSinkBinder(this, 0));
        setStreamHandler("com.pririnia/walk_events", new StreamSinkBinder(this, 1));
        IntentFilter filter = new IntentFilter("com.pririnia.walk.LOCATION");
        // From API 33 a dynamically registered receiver must say whether it is exported, and
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering this action to it. Older versions
        // use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(locationReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(locationReceiver, filter);
        }
        receiverRegistered = true;
    }

    public final void startLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // LocationManager.isLocationEnabled exists from API 28. Before that, location counts as on
        // when either the gps or the network provider is enabled.
        boolean locationEnabled = Build.VERSION.SDK_INT >= 28
            ? locationManager.isLocationEnabled()
            : locationManager.isProviderEnabled("gps") || locationManager.isProviderEnabled("network");
        // With location switched off the method logs and returns, leaving any existing client
        // running as it was.
        if (!locationEnabled) {
            Logger.warn("System location service is disabled");
            return;
        }

        // Stopping and clearing the old client first means repeated calls do not leave two clients
        // delivering to the same listener.
        LocationClient previousClient = locationClient;
        if (previousClient != null) {
            previousClient.stop();
        }
        locationClient = null;
        LocationClient.setAgreePrivacy(true);
        LocationClient newClient = new LocationClient(getApplicationContext());
        newClient.registerLocationListener(locationListener);
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setOpenGps(true);
        locationClientOption.setIsNeedAddress(true);
        // Asks for a fix every 1000 ms in bd09ll coordinates, with GPS on, high-accuracy mode and
        // address data included.
        locationClientOption.setScanSpan(1000);
        newClient.setLocOption(locationClientOption);
        newClient.start();
        // The field is set only after start() returns, so if start throws, the field stays null
        // from the clearing above.
        locationClient = newClient;
    }

    @Override
    public final void onDestroy() {
        LocationClient currentClient = locationClient;
        if (currentClient != null) {
            currentClient.stop();
        }
        locationClient = null;
        if (receiverRegistered) {
            unregisterReceiver(locationReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }
}
