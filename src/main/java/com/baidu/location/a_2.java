package com.baidu.location;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The app's notification channels (API 26 and later, as the callers check); the shrinker put
 * these helpers in this package.
 */
public final class a_2 {
    /** Stands where the shrinker's API-level guard was; it has nothing to do here. */
    public static void o() {
    }

    /** The walk tracking channel; low importance, as its notification stays while tracking. */
    public static NotificationChannel b() {
        return new NotificationChannel("walk_tracking", "遛宠实时定位", NotificationManager.IMPORTANCE_LOW);
    }

    public static void B(NotificationChannel channel) {
        channel.setDescription("遛宠时持续定位的提示");
        channel.setShowBadge(false);
    }

    /** A chat channel under the given id; high importance, so new messages show at once. */
    public static NotificationChannel c(String id) {
        return new NotificationChannel(id, "聊天消息", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void p(NotificationChannel channel) {
        channel.setDescription("新的聊天消息");
        channel.enableVibration(true);
    }
}
