// Stand-in for AndroidX core's NotificationManagerCompat, as the app's shrinker named it.
package s;

import android.app.NotificationManager;
import android.content.Context;

public final class g_2 {
    public static final Object e = new Object();
    public static f_2 f;
    public final NotificationManager a;

    public g_2(Context context) {
        a = context.getSystemService(NotificationManager.class);
    }
}
