// Stand-in for AndroidX core's queued notification task, as the app's shrinker named it.
package s;

import android.app.Notification;

public final class c_2 {
    public final String packageName;
    public final int id;
    public final Notification notification;

    public c_2(String packageName, int id, Notification notification) {
        this.packageName = packageName;
        this.id = id;
        this.notification = notification;
    }
}
