package app.walk;

import android.content.Context;

import com.pririnia.WalkTrackingService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind 0 yields the service's SensorManager. Any other kind sets both state flags when state.a()
 * holds, then returns Unit.
 */
public final class LazyProvider implements Function0 {
    public final int kind;
    public final Object owner;

    public LazyProvider(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                WalkTrackingService walkTrackingService = (WalkTrackingService) this.owner;
                return walkTrackingService.getSystemService(Context.SENSOR_SERVICE);
            default:
                n4.e_2 state = ((n4.a_2) this.owner).c;
                if (state != null && state.a()) {
                    state.c.set(true);
                    state.d.set(true);
                }
                return Unit.INSTANCE;
        }
    }
}
