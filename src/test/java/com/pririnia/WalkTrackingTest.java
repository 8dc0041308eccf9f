/*
 * Tests walk tracking from the channel call, through the foreground WalkTrackingService, and back
 * out on com.pririnia/walk_events. Robolectric records the service intent that the channel starts;
 * the tests build the service with that intent and hand later commands to the same instance by
 * hand. Fixes come from the shared LocationChannelTest helper and compass readings from shadow
 * sensors. Each test checks the events, the notification, the sensor listeners and the location
 * client the service holds.
 */
package com.pririnia;

import static com.pririnia.LocationChannelTest.fix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import e5.h_2;

/** com.pririnia/walk_tracking to WalkTrackingService, and its fixes and heading to walk_events. */
@RunWith(RobolectricTestRunner.class)
public class WalkTrackingTest {
    private Application app;
    private MainActivity activity;
    private h_2 events;
    private ShadowLocationManager locations;
    private ShadowSensorManager sensors;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Fine location is granted up front; one test denies it again before start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations = shadowOf(app.getSystemService(LocationManager.class));
        sensors = shadowOf(app.getSystemService(SensorManager.class));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        events = activity.listen("com.pririnia/walk_events");
    }

    /** The call on the channel, then the service run with the intent it handed to Android. */
    private WalkTrackingService start() {
        assertEquals(Arrays.asList("success", true),
                activity.invokeMethod("com.pririnia/walk_tracking", "start", null).answers.get(0));
        Intent intent = shadowOf(app).getNextStartedService();
        // create, then startCommand with start id 1, run the service as Android would for that
        // intent.
        return Robolectric.buildService(WalkTrackingService.class, intent).create().startCommand(0, 1).get();
    }

    /**
     * Later commands go straight to the running service with start id 2, since the test owns that
     * instance.
     */
    private void send(WalkTrackingService service, String method) {
        activity.invokeMethod("com.pririnia/walk_tracking", method, null);
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tests add sensors before start; with none added, the service registers no heading listener.
     */
    private Sensor sensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        sensors.addSensor(sensor);
        return sensor;
    }

    private void reading(Sensor sensor, float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Map<?, ?> event(int index) {
        return (Map<?, ?>) events.events.get(index);
    }

    private String notificationText(WalkTrackingService service) {
        // 243281 is the id the service posts its foreground notification under, so pause and
        // resume change its text in place.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(243281);
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void trackedWalkReachesTheStream() {
        Sensor rotation = sensor(Sensor.TYPE_ROTATION_VECTOR);
        WalkTrackingService service = start();
        // The service goes foreground with id 243281 on the walk_tracking channel, and that
        // channel exists afterwards.
        assertEquals(243281, shadowOf(service).getLastForegroundNotificationId());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("walk_tracking", notification.getChannelId());
        assertEquals("遛宠实时定位中", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("walk_tracking"));
        // The client asks for a fix every 1000 ms, and a rotation vector sensor is listened to
        // when one is present.
        assertEquals(1000, service.locationClient.option.scanSpan);
        assertTrue(sensors.hasListener(service.headingListener, rotation));

        fix(locations, LocationManager.GPS_PROVIDER, 31.2, 121.5, 8f);
        fix(locations, LocationManager.NETWORK_PROVIDER, 31.3, 121.6, 40f);
        reading(rotation, 0f, 0f, 0f, 1f);

        // Two fixes and one rotation reading give three events, in the order they arrived.
        assertEquals(3, events.events.size());
        assertEquals(31.2, event(0).get("lat"));
        assertEquals(61, event(0).get("errCode"));
        // Accuracy arrives as a double: 8.0 for the 8f fix.
        assertEquals(8.0, event(0).get("accuracy"));
        assertEquals(161, event(1).get("errCode"));
        assertEquals("heading", event(2).get("type"));
        double heading = (Double) event(2).get("direction");
        // Facing north, the heading is the declination where the last fix was.
        assertEquals((service.declination + 360) % 360, heading, 0.001);
        // A nonzero declination at that spot shows it was worked out from the fix.
        assertTrue(service.declination != 0);
    }

    @Test
    public void rejectedFixCarriesOnlyItsTypeAndPauseSilencesTheWalk() {
        WalkTrackingService service = start();
        long fixTime = service.lastFixTime;
        // An accuracy of 6000 is rejected: the event keeps its errCode, lat stays 0.0 and
        // direction -1.0, and lastFixTime does not move.
        fix(locations, LocationManager.GPS_PROVIDER, 31.2, 121.5, 6000f);
        assertEquals(61, event(0).get("errCode"));
        assertEquals(0.0, event(0).get("lat"));
        assertEquals(-1.0, event(0).get("direction"));
        assertEquals(fixTime, service.lastFixTime);

        send(service, "pause");
        // Pause swaps the notification text and stops fix events; resume restores both.
        assertEquals("结伴遛宠位置共享已暂停", notificationText(service));
        fix(locations, LocationManager.GPS_PROVIDER, 31.2, 121.5, 8f);
        assertEquals(1, events.events.size());

        send(service, "resume");
        assertEquals("遛宠实时定位中", notificationText(service));
        fix(locations, LocationManager.GPS_PROVIDER, 31.2, 121.5, 8f);
        assertEquals(2, events.events.size());
    }

    @Test
    public void watchdogRequestsALocationAfterFiveQuietSeconds() {
        WalkTrackingService service = start();
        Location last = new Location(LocationManager.GPS_PROVIDER);
        last.setLatitude(30.0);
        last.setLongitude(120.0);
        last.setAccuracy(5f);
        // No fix is simulated, so after five quiet seconds the watchdog's request is answered from
        // the last known GPS location, which becomes the first event.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, events.events.size());
        assertEquals(30.0, event(0).get("lat"));

        send(service, "stop");
        // Stopping removes the pending watchdog run.
        assertFalse(service.handler.hasCallbacks(service.pollRunnable));
    }

    @Test
    public void headingFallsBackToAccelerometerAndMagnetometer() {
        Sensor accelerometer = sensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = sensor(Sensor.TYPE_MAGNETIC_FIELD);
        WalkTrackingService service = start();
        assertTrue(sensors.hasListener(service.headingListener, accelerometer));
        assertTrue(sensors.hasListener(service.headingListener, magnetometer));
        // Gravity along +z means the device is lying face up. A reading from only one of the two
        // sensors sends no event.
        reading(accelerometer, 0f, 0f, 9.8f);
        assertTrue(events.events.isEmpty());
        // North lies along the device's -x axis, so its y axis points east.
        reading(magnetometer, -30f, 0f, -40f);
        assertEquals("heading", event(0).get("type"));
        assertEquals(90.0, (Double) event(0).get("direction"), 0.5);
    }

    @Test
    public void withoutASensorTheWalkGoesOnWithoutHeading() {
        WalkTrackingService service = start();
        // With no sensors added, no heading listener is registered and a warning is logged under
        // WalkTracking, while location tracking still starts.
        assertFalse(sensors.hasListener(service.headingListener));
        assertTrue(ShadowLog.getLogsForTag("WalkTracking").stream()
                .anyMatch(log -> log.msg.startsWith("No compass sensor")));
        assertNotNull(service.locationClient);
    }

    @Test
    public void withoutPermissionTheServiceStopsItself() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WalkTrackingService service = start();
        // Without the permission, the service stops itself before going foreground or making a
        // client.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(shadowOf(service).getLastForegroundNotification());
        assertNull(service.locationClient);
    }

    @Test
    public void stopReleasesEverything() {
        Sensor rotation = sensor(Sensor.TYPE_ROTATION_VECTOR);
        WalkTrackingService service = start();
        send(service, "stop");
        // Stop unregisters the sensor, drops the client, leaves the foreground and removes its
        // notification, then stops the service; later fixes send nothing.
        assertFalse(sensors.hasListener(service.headingListener, rotation));
        assertNull(service.locationClient);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).getNotificationShouldRemoved());
        assertTrue(shadowOf(service).isStoppedBySelf());
        fix(locations, LocationManager.GPS_PROVIDER, 31.2, 121.5, 8f);
        assertTrue(events.events.isEmpty());

        // An unknown method answers notImplemented and starts no service.
        assertEquals(Arrays.asList("notImplemented"),
                activity.invokeMethod("com.pririnia/walk_tracking", "jump", null).answers.get(0));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
