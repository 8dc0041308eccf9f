// Stand-in for AndroidX core's notification side channel, as the app's shrinker named it.
package s;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class f_2 {
    /** Takes message 0 carrying an s.c_2 and posts its notification. */
    public final Handler b;

    public f_2(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        b = new Handler(Looper.getMainLooper(), message -> {
            c_2 task = (c_2) message.obj;
            // Posts it itself, while AndroidX passes tasks to side-channel services.
            manager.notify(null, task.id, task.notification);
            return true;
        });
    }
}
