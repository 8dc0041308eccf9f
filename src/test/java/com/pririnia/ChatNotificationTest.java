/*
 * Tests the chat notification channel through MainActivity. requestPermission creates the
 * chat_messages channel and asks for POST_NOTIFICATIONS only when it is missing. show posts a
 * notification built from the title, body and id arguments, falling back to defaults when they are
 * absent. Robolectric's notification shadow lets each test read back what was posted.
 */
package com.pririnia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNotificationManager;

/** Chat notifications on com.pririnia/notifications. */
@RunWith(RobolectricTestRunner.class)
public class ChatNotificationTest {
    private Application app;
    private MainActivity activity;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns only the first reply of the call.
     */
    private List<Object> call(String method, Map<String, Object> arguments) {
        return activity.invokeMethod("com.pririnia/notifications", method, arguments).answers.get(0);
    }

    /**
     * Reads an extra as text; this fails if the extra is missing.
     */
    private static String text(Notification notification, String key) {
        return notification.extras.getCharSequence(key).toString();
    }

    @Test
    public void showPostsTheMessageOnTheChatChannel() {
        // With the permission already granted, requestPermission still creates the channel but
        // asks for nothing, as the last assert shows.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertEquals(Arrays.asList("success", null), call("requestPermission", null));
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("chat_messages"));

        Map<String, Object> message = new HashMap<>();
        message.put("title", "小白");
        message.put("body", "出来遛弯吗");
        // The id argument becomes the notification id, so getNotification(7) finds it.
        message.put("id", 7);
        assertEquals(Arrays.asList("success", null), call("show", message));
        Notification notification = notifications.getNotification(7);
        assertEquals("chat_messages", notification.getChannelId());
        assertEquals("小白", text(notification, Notification.EXTRA_TITLE));
        assertEquals("出来遛弯吗", text(notification, Notification.EXTRA_TEXT));
        // Besides the text, the test checks the icon, the high priority and the auto-cancel flag.
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        assertEquals(Notification.PRIORITY_HIGH, notification.priority);
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void showFillsTheDefaults() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Without an id, show uses the current time modulo Integer.MAX_VALUE, so the id lies
        // between two readings taken the same way. For example, a time of 2147483650 gives 3.
        long before = System.currentTimeMillis() % Integer.MAX_VALUE;
        call("show", new HashMap<>());
        long after = System.currentTimeMillis() % Integer.MAX_VALUE;
        int id = app.getSystemService(NotificationManager.class).getActiveNotifications()[0].getId();
        assertTrue(before <= id && id <= after);
        Notification notification = notifications.getAllNotifications().get(0);
        // A missing title and body fall back to fixed default strings.
        assertEquals("新消息", text(notification, Notification.EXTRA_TITLE));
        assertEquals("收到一条新消息", text(notification, Notification.EXTRA_TEXT));
        // clear is not a known method.
        assertEquals(Arrays.asList("notImplemented"), call("clear", null));
    }

    @Test
    public void deniedPermissionIsAskedForAndShowsNothing() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertEquals(Arrays.asList("success", null), call("requestPermission", null));
        // A denied permission makes requestPermission ask for POST_NOTIFICATIONS with request code
        // 4101, while it still answers success.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, request.requestedPermissions);
        assertEquals(4101, request.requestCode);

        // show answers success even without the permission, but posts nothing.
        assertEquals(Arrays.asList("success", null), call("show", new HashMap<>()));
        assertEquals(0, notifications.size());
    }
}
