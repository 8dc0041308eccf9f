/*
 * Runs a foreground service that tracks a walk. onStartCommand handles the STOP, PAUSE and RESUME
 * actions, and starts tracking for a null intent or any other action. startTracking checks
 * location permission, shows the ongoing notification, builds a Sport-purpose location client,
 * registers a compass listener and schedules pollRunnable every 5 seconds on a main-thread
 * handler. The heading, sensor-sample and fix-time fields are reset by startTracking, and the
 * listener and polling objects are built with this service. onDestroy and STOP take the same
 * teardown steps: unregister the sensors, cancel polling and stop the client.
 */
package com.pririnia;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import androidx.core.content.ContextCompat;

import app.walk.LazyProvider;
import app.walk.LocationCallbackListener;
import app.walk.NotificationChannels;
import app.walk.PeriodicTask;
import app.walk.SensorOrientationListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.SetsKt;

import java.util.Set;

public final class WalkTrackingService extends Service {
    // Baidu GPS and network location result types
    public static final Set targetCodes;

    /**
     * Null means no heading is known. It is cleared on each fresh start, on STOP and in onDestroy.
     */
    public Double lastHeading;
    public long lastHeadingTime;
    public double declination;
    /**
     * These hold the accelerometer and magnetometer samples for the fallback compass, and both are
     * set back to null on each fresh start.
     */
    public float[] accelValues;
    public float[] magneticValues;
    public LocationClient locationClient;
    public boolean tracking;
    /**
     * PAUSE sets this without stopping the client, sensors or polling; only this flag and the
     * notification text change.
     */
    public boolean paused;
    /**
     * Set from elapsedRealtime just before the client starts.
     */
    public long lastFixTime;
    /**
     * The SensorManager is looked up on the first sensorManager() call and reused after that.
     */
    public final Lazy lazySensorManager = LazyKt.lazy(new LazyProvider(0, this));
    /**
     * Allocated once as fields: 9 floats fit a 3x3 matrix and 3 floats fit three angles.
     */
    public final float[] rotationMatrix = new float[9];
    public final float[] remappedMatrix = new float[9];
    public final float[] orientation = new float[3];
    public final SensorOrientationListener headingListener = new SensorOrientationListener(this);
    /**
     * Bound to the main looper, so pollRunnable runs on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PeriodicTask pollRunnable = new PeriodicTask(0, this);

    public final SensorManager sensorManager() {
        return (SensorManager) lazySensorManager.getValue();
    }

    public final LocationCallbackListener locationListener = new LocationCallbackListener(this, 1);

    public final void startTracking() {
        boolean permissionGranted;
        // Either fine or coarse permission is enough. With neither, the service stops itself
        // before startForeground is reached.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION")
                == PackageManager.PERMISSION_GRANTED) {
            permissionGranted = true;
        } else {
            permissionGranted = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION")
                    == PackageManager.PERMISSION_GRANTED;
        }
        if (!permissionGranted) {
            stopSelf();
            return;
        }

        // The same notification id is used by PAUSE and RESUME, so their notify calls replace this
        // notification instead of adding another.
        startForeground(243281, buildNotification("遛宠实时定位中"));
        LocationClient currentClient = locationClient;
        // An existing client means tracking is already set up. This path only resets the flags and
        // reschedules polling, and leaves the client and sensors as they are.
        if (currentClient != null) {
            tracking = true;
            paused = false;
            // Removing before posting keeps one pending poll, instead of adding another on every
            // call.
            handler.removeCallbacks(pollRunnable);
            handler.postDelayed(pollRunnable, 5000L);
            return;
        }

        LocationClient.setAgreePrivacy(true);
        LocationClient localClient = new LocationClient(getApplicationContext());
        localClient.registerLocationListener(locationListener);
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setLocationPurpose(LocationClientOption.BDLocationPurpose.Sport);
        locationClientOption.setLocationNotify(true);
        locationClientOption.setWifiCacheTimeOut(1000);
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClientOption.coorType = "bd09ll";
        locationClientOption.setOpenGps(true);
        locationClientOption.setIsNeedAddress(true);
        // The coordinate type and the 1000 ms scan interval are assigned as fields directly; the
        // other options go through setters.
        locationClientOption.scanSpan = 1000;
        locationClientOption.setNeedDeviceDirect(true);
        localClient.setLocOption(locationClientOption);
        // The client is stored before start(), so the catch block below has to clear it again if
        // starting fails.
        locationClient = localClient;
        tracking = true;
        paused = false;
        // Heading state from an earlier session is cleared so stale readings do not mix
        // into this one.
        lastHeading = null;
        lastHeadingTime = 0L;
        accelValues = null;
        magneticValues = null;

        // The fused rotation sensors are tried in the array's order, and the loop stops at the
        // first that both exists and registers. Only if neither succeeds does the code fall back
        // to the raw accelerometer and magnetometer pair.
        boolean headingRegistered = false;
        // rotation vector, then geomagnetic rotation vector
        int[] candidateSensorTypes =
                new int[]{Sensor.TYPE_ROTATION_VECTOR, Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR};
        for (int i = 0; i < 2; i++) {
            int sensorType = candidateSensorTypes[i];
            Sensor candidate = sensorManager().getDefaultSensor(sensorType);
            if (candidate != null
                    && sensorManager().registerListener(headingListener, candidate, SensorManager.SENSOR_DELAY_UI)) {
                headingRegistered = true;
                Log.i("WalkTracking", "heading sensor registered type=" + sensorType);
                break;
            }
        }
        if (!headingRegistered) {
            Sensor accelerometer = sensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor magnetometer = sensorManager().getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            if (accelerometer == null || magnetometer == null) {
                Log.w("WalkTracking", "No compass sensor available; heading requires GPS movement");
            } else {
                boolean accelerometerRegistered =
                        sensorManager().registerListener(headingListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
                boolean magnetometerRegistered =
                        sensorManager().registerListener(headingListener, magnetometer, SensorManager.SENSOR_DELAY_UI);
                // Both must register. If only one did, unregisterListener(listener) removes the
                // listener from every sensor, so no half-working pair remains.
                if (accelerometerRegistered && magnetometerRegistered) {
                    Log.i("WalkTracking", "heading sensors registered: accelerometer + magnetometer");
                } else {
                    sensorManager().unregisterListener(headingListener);
                    Log.w("WalkTracking", "No compass sensor available; heading requires GPS movement");
                }
            }
        }

        // elapsedRealtime is monotonic and keeps counting through deep sleep, so wall-clock
        // changes do not shift this timestamp.
        lastFixTime = SystemClock.elapsedRealtime();
        // If start or requestLocation throws, tracking and the client field are rolled back and
        // the client is stopped. The original throwable then goes back to the caller.
        try {
            localClient.start();
            localClient.requestLocation();
        } catch (Throwable e) {
            tracking = false;
            locationClient = null;
            try {
                localClient.stop();
            } catch (Throwable ignored) {
                // the original start failure is rethrown below
            }
            throw e;
        }

        // The first poll runs 5000 ms after tracking starts.
        handler.removeCallbacks(pollRunnable);
        handler.postDelayed(pollRunnable, 5000L);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service is driven only by start intents.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Notification channels exist from API 26. Creating a channel whose id already exists does
        // not make a duplicate, so running this on every onCreate is fine.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            NotificationChannel channel = NotificationChannels.walkTracking();
            NotificationChannels.describeWalkTracking(channel);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public final void onDestroy() {
        tracking = false;
        sensorManager().unregisterListener(headingListener);
        lastHeading = null;
        handler.removeCallbacks(pollRunnable);
        LocationClient currentClient = locationClient;
        if (currentClient != null) {
            currentClient.stop();
        }
        locationClient = null;
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing action falls through to startTracking at the end.
        String action = intent != null ? intent.getAction() : null;
        if (action != null) {
            // Each case compares String.hashCode first and then confirms with equals. An unknown
            // action, or a matching hash with different text, breaks out to startTracking.
            switch (action.hashCode()) {
                case 1863601742:
                    if (action.equals("com.pririnia.walk.STOP")) {
                        tracking = false;
                        sensorManager().unregisterListener(headingListener);
                        lastHeading = null;
                        handler.removeCallbacks(pollRunnable);
                        LocationClient currentClient = locationClient;
                        if (currentClient != null) {
                            currentClient.stop();
                        }
                        locationClient = null;
                        // Flag 1 is STOP_FOREGROUND_REMOVE, which removes the notification as the
                        // service leaves the foreground. Each return of 2 (START_NOT_STICKY) means
                        // the system will not recreate the service after killing it.
                        stopForeground(1);
                        stopSelf();
                        return 2;
                    }
                    break;
                case 1933748490:
                    if (action.equals("com.pririnia.walk.PAUSE")) {
                        // Only the flag and the notification text under the same id change here;
                        // location updates keep arriving.
                        paused = true;
                        getSystemService(NotificationManager.class)
                                .notify(243281, buildNotification("结伴遛宠位置共享已暂停"));
                        return 2;
                    }
                    break;
                case -122443911:
                    if (action.equals("com.pririnia.walk.RESUME")) {
                        paused = false;
                        // Tracking is rebuilt only when the client is gone, for example after a
                        // failed start. Otherwise resume just clears the flag.
                        if (locationClient == null) {
                            startTracking();
                        }
                        getSystemService(NotificationManager.class)
                                .notify(243281, buildNotification("遛宠实时定位中"));
                        return 2;
                    }
                    break;
            }
        }
        startTracking();
        return 2;
    }

    public final Notification buildNotification(String text) {
        // Built on the walk_tracking channel created in onCreate, with the launcher icon, a fixed
        // title, the given text, and the ongoing-event and only-alert-once flag constants passed
        // to the builder.
        s.a_2 builder = new s.a_2(this, "walk_tracking");
        builder.m.icon = R.mipmap.ic_launcher;
        builder.e = s.a_2.b("来次遛");
        builder.f = s.a_2.b(text);
        builder.c(Notification.FLAG_ONGOING_EVENT);
        builder.c(Notification.FLAG_ONLY_ALERT_ONCE);
        // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT
        builder.g = PendingIntent.getActivity(this, 0, getPackageManager().getLaunchIntentForPackage(getPackageName()),
                201326592);
        return builder.a();
    }

    static {
        targetCodes = SetsKt.setOf(new Integer[]{61, 161});
    }
}
