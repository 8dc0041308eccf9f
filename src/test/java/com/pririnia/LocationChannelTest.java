/*
 * Tests the location method channel and its event stream through a started MainActivity. start
 * builds a client that turns each simulated fix into a map on com.pririnia/location_events.
 * Stopping, cancelling the stream or destroying the activity each ends delivery. WalkTrackingTest
 * reuses the shared fix helper.
 */
package com.pririnia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

import e5.h_2;

/** The location channel and its stream, through MainActivity as it starts. */
@RunWith(RobolectricTestRunner.class)
public class LocationChannelTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ShadowLocationManager locations;
    private h_2 events;

    @Before
    public void setUp() {
        // Fine location is granted before the activity starts, and the stream is listened to
        // before any fix arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        events = activity.listen("com.pririnia/location_events");
    }

    static void fix(ShadowLocationManager locations, String provider, double lat, double lng, float accuracy) {
        // The clock moves forward a second first, so consecutive fixes are at least one second
        // apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locations.simulateLocation(location);
        // Idling delivers the callbacks that the simulated fix posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Object> call(String method) {
        return activity.invokeMethod("com.pririnia/location", method, null).answers.get(0);
    }

    @Test
    public void startDeliversEachFixToTheStream() {
        assertEquals(Arrays.asList("success", true), call("start"));
        fix(locations, LocationManager.GPS_PROVIDER, 31.2, 121.5, 10f);
        fix(locations, LocationManager.NETWORK_PROVIDER, 31.3, 121.6, 30f);
        assertEquals(2, events.events.size());
        Map<?, ?> first = (Map<?, ?>) events.events.get(0);
        assertEquals(31.2, first.get("lat"));
        assertEquals(121.5, first.get("lng"));
        // The GPS fix reports errCode 61 and the network fix 161, and addr is an empty string.
        assertEquals(61, first.get("errCode"));
        assertEquals("", first.get("addr"));
        assertEquals(161, ((Map<?, ?>) events.events.get(1)).get("errCode"));
    }

    @Test
    public void startWithLocationOffMakesNoClient() {
        // With location off, start still answers true but creates no client, and it logs a warning
        // containing disabled under the pririnia tag.
        locations.setLocationEnabled(false);
        assertEquals(Arrays.asList("success", true), call("start"));
        assertNull(activity.locationClient);
        assertTrue(ShadowLog.getLogsForTag("pririnia").stream().anyMatch(log -> log.msg.contains("disabled")));
    }

    @Test
    public void stopAndCancelEndTheFixes() {
        call("start");
        // Cancelling the stream on its own stops fixes from reaching it.
        activity.cancel("com.pririnia/location_events");
        fix(locations, LocationManager.GPS_PROVIDER, 31.2, 121.5, 10f);
        assertEquals(0, events.events.size());

        // A new listener is attached so that stop is checked on its own.
        events = activity.listen("com.pririnia/location_events");
        assertEquals(Arrays.asList("success", true), call("stop"));
        assertNull(activity.locationClient);
        fix(locations, LocationManager.GPS_PROVIDER, 31.2, 121.5, 10f);
        assertEquals(0, events.events.size());
        // pause is not a method of this channel.
        assertEquals(Arrays.asList("notImplemented"), call("pause"));
    }

    @Test
    public void destroyStopsTheClientAndUnregisters() {
        call("start");
        // Destroying the activity drops the client and leaves no registered receivers behind.
        controller.destroy();
        assertNull(activity.locationClient);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
        fix(locations, LocationManager.GPS_PROVIDER, 31.2, 121.5, 10f);
        assertEquals(0, events.events.size());
    }
}
