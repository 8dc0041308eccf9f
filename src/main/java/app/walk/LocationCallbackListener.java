package app.walk;

import android.content.ContextWrapper;
import android.content.Intent;
import android.hardware.GeomagneticField;
import android.os.SystemClock;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.pririnia.MainActivity;
import com.pririnia.WalkTrackingService;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Receives Baidu location results; kind 0 forwards them to the activity's sink,
 * otherwise they are validated and broadcast by the walk tracking service.
 */
public final class LocationCallbackListener extends BDAbstractLocationListener {
    public final int kind;
    public final ContextWrapper wrapper;

    public LocationCallbackListener(ContextWrapper wrapper, int kind) {
        this.kind = kind;
        this.wrapper = wrapper;
    }

    @Override
    public final void onReceiveLocation(BDLocation location) {
        switch (this.kind) {
            case 0: {
                // Results are dropped while no address stream is listening. A null address is sent
                // as an empty string.
                e5.h_2 sink = ((MainActivity) this.wrapper).locationEventsSink;
                if (sink != null) {
                    String addrStr = location.getAddrStr();
                    sink.b(MapsKt.mapOf(
                            new Pair("lat", location.getLatitude()),
                            new Pair("lng", location.getLongitude()),
                            new Pair("errCode", location.getLocType()),
                            new Pair("addr", addrStr == null ? "" : addrStr)));
                }
                return;
            }
            default: {
                WalkTrackingService service = (WalkTrackingService) this.wrapper;
                // Verbose logging only for debuggable builds
                if ((service.getApplicationInfo().flags & 2) != 0) {
                    Log.i("WalkTracking",
                            "location callback type=" + location.getLocType() + " accuracy=" + location.getRadius()
                            + " active=" + service.tracking + " paused=" + service.paused);
                }
                // Callbacks while not tracking or while paused produce no broadcast at all.
                if (service.tracking && !service.paused) {
                    double accuracy = location.getRadius();
                    // Accept only supported types with finite, in-range coordinates and a sane accuracy
                    boolean usable = false;
                    if (WalkTrackingService.targetCodes.contains(location.getLocType())
                            && Math.abs(location.getLatitude()) <= Double.MAX_VALUE
                            && Math.abs(location.getLongitude()) <= Double.MAX_VALUE) {
                        double latitude = location.getLatitude();
                        if (-90.0 <= latitude && latitude <= 90.0) {
                            double longitude = location.getLongitude();
                            usable = -180.0 <= longitude && longitude <= 180.0
                                    && Math.abs(accuracy) <= Double.MAX_VALUE
                                    && accuracy > 0.0 && accuracy <= 5000.0;
                        }
                    }
                    // Only usable fixes refresh lastFixTime, so a stream of rejected fixes
                    // still lets PeriodicTask detect a stall after 5000 ms.
                    if (usable) {
                        service.lastFixTime = SystemClock.elapsedRealtime();
                    }
                    // The broadcast is sent even for rejected fixes. It then carries only errCode,
                    // and ActionReceiver fills lat, lng and the other fields with its defaults.
                    Intent intent = new Intent("com.pririnia.walk.LOCATION").setPackage(service.getPackageName());
                    intent.putExtra("errCode", location.getLocType());
                    if (usable) {
                        // Declination from each usable fix feeds the compass heading in
                        // SensorOrientationListener.
                        service.declination = new GeomagneticField((float) location.getLatitude(),
                                (float) location.getLongitude(), (float) location.getAltitude(),
                                System.currentTimeMillis()).getDeclination();
                        intent.putExtra("lat", location.getLatitude());
                        intent.putExtra("lng", location.getLongitude());
                        String addrStr = location.getAddrStr();
                        intent.putExtra("addr", addrStr == null ? "" : addrStr);
                        intent.putExtra("accuracy", accuracy);
                        intent.putExtra("speed", (double) location.getSpeed());
                        Double lastHeading = service.lastHeading;
                        // The sensor heading is preferred; the fix's own direction is used only
                        // until a first heading exists.
                        intent.putExtra("direction", lastHeading != null ? lastHeading.doubleValue() : location.getDirection());
                        intent.putExtra("deviceTime", System.currentTimeMillis());
                    }
                    if (!usable) {
                        Log.w("WalkTracking",
                                "discarding unsupported or inaccurate location type=" + location.getLocType()
                                + " accuracy=" + accuracy);
                    }
                    service.sendBroadcast(intent);
                }
                return;
            }
        }
    }
}
