// Stand-in for AndroidX core's ContextCompat, as the app's shrinker named it.
package f0;

import android.content.Context;
import android.content.Intent;

public final class a_2 {
    /** Starts a foreground service (API 26 and later, as its caller checks). */
    public static void j(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
