/*
 * Builds the app's two notification channels and fills in their settings. Each factory makes a
 * bare channel with its id, name and importance, and the matching describe method then adds the
 * description, badge or vibration before the caller registers the channel.
 */
package app.walk;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The app's notification channels (API 26 and later, as the callers check).
 */
public final class NotificationChannels {
    /** The walk tracking channel; low importance, as its notification stays while tracking. */
    public static NotificationChannel walkTracking() {
        return new NotificationChannel("walk_tracking", "遛宠实时定位", NotificationManager.IMPORTANCE_LOW);
    }

    /**
     * Hides the launcher badge for the tracking channel.
     */
    public static void describeWalkTracking(NotificationChannel channel) {
        channel.setDescription("遛宠时持续定位的提示");
        channel.setShowBadge(false);
    }

    /** A chat channel under the given id; high importance, so new messages show at once. */
    public static NotificationChannel chat(String id) {
        return new NotificationChannel(id, "聊天消息", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void describeChat(NotificationChannel channel) {
        channel.setDescription("新的聊天消息");
        channel.enableVibration(true);
    }
}
