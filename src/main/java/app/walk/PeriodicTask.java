package app.walk;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.baidu.location.LocationClient;
import com.pririnia.WalkTrackingService;

import l1.l_2;

import v0.a0_2;

/**
 * Kind 0 is the location stall watchdog, kind 1 forwards to d(), and any other kind polls a
 * player.
 */
public final class PeriodicTask implements Runnable {
    public final int kind;
    public final Object owner;

    public PeriodicTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WalkTrackingService walkTrackingService = (WalkTrackingService) this.owner;
                LocationClient locationClient = walkTrackingService.locationClient;
                long sinceLastFix = SystemClock.elapsedRealtime() - walkTrackingService.lastFixTime;
                // If no usable fix arrived for 5000 ms and tracking is not paused, a single
                // location is requested.
                if (!walkTrackingService.paused && locationClient != null && sinceLastFix >= 5000) {
                    Log.w("WalkTracking", "location callback stalled; requesting a fresh location");
                    locationClient.requestLocation();
                }
                // Reschedules every 5000 ms only while a client exists, so clearing locationClient
                // ends the loop.
                if (walkTrackingService.locationClient != null) {
                    walkTrackingService.handler.postDelayed(this, 5000L);
                    return;
                }
                return;
            case 1:
                ((l_2) this.owner).d();
                return;
            default:
                r4.b_2 player = (r4.b_2) this.owner;
                Handler handler = player.D;
                a0_2 current = player.z;
                if (current != null) {
                    // Calls i() when z.c() differs from f, then reads player.z again because i()
                    // runs first.
                    if (current.c() != player.f) {
                        player.i();
                    }
                    int state = player.z.n();
                    // Polls every 200 ms in state 2. In state 3 it polls every 500 ms when m()
                    // holds and every 1000 ms otherwise. Any other state stops polling.
                    if (state == 2) {
                        handler.postDelayed(this, 200L);
                        return;
                    }
                    if (state != 3) {
                        return;
                    }
                    if (player.z.m()) {
                        handler.postDelayed(this, 500L);
                        return;
                    } else {
                        handler.postDelayed(this, 1000L);
                        return;
                    }
                }
                return;
        }
    }
}
