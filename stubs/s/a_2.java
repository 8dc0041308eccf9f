// Stand-in for AndroidX core's NotificationCompat.Builder, as the app's shrinker named it.
package s;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class a_2 {
    private final Context context;
    private final String channelId;
    /** The notification whose icon and flags the caller sets. */
    public final Notification m = new Notification();
    public CharSequence e;
    public CharSequence f;
    public PendingIntent g;
    public int h;

    public a_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** Text cut to the length a notification keeps. */
    public static CharSequence b(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public void c(int flag) {
        m.flags |= flag;
    }

    public Notification a() {
        Notification notification = new Notification.Builder(context, channelId)
                .setSmallIcon(m.icon)
                .setContentTitle(e)
                .setContentText(f)
                .setContentIntent(g)
                .setPriority(h)
                .build();
        notification.flags |= m.flags;
        return notification;
    }
}
