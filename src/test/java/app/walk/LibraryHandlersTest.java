/*
 * Drives receivers, periodic tasks and providers that are each built from a numeric kind and an
 * owner. Each one is called directly or through a broadcast, the way Android or the library would
 * call it, and the test checks the state it leaves on its owner. Robolectric supplies the
 * application, the connectivity service and the main looper, and idling the shadow looper delivers
 * any posted work.
 */
package app.walk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import d5.m_2;
import io.flutter.plugins.urllauncher.WebViewActivity;

/** The handlers that library code makes with an owner of its own, run as the library runs them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryHandlersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void closeActionFinishesTheWebView() {
        WebViewActivity webView = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        // Kind 1 wraps the activity: an unrelated action leaves it open, and only the close action
        // finishes it.
        ActionReceiver receiver = new ActionReceiver(1, webView);
        receiver.onReceive(app, new Intent("open action"));
        assertFalse(webView.isFinishing());
        receiver.onReceive(app, new Intent("close action"));
        assertTrue(webView.isFinishing());
    }

    /**
     * Sets the active network, then starts the observer at -1, so any other result proves the
     * connectivity broadcast wrote it.
     */
    private int networkType(NetworkInfo active) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(active);
        r0.l_2 observer = new r0.l_2();
        observer.networkType = -1;
        new ActionReceiver(2, observer).onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return observer.networkType;
    }

    @Test
    public void connectivityChangeReportsTheNetworkType() {
        // Wi-Fi reads as 2, mobile as 3, and no active network as 1.
        assertEquals(2, networkType(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
        assertEquals(3, networkType(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 1, true, NetworkInfo.State.CONNECTED)));
        assertEquals(1, networkType(null));
    }

    @Test
    public void audioPlugBroadcastReachesTheOwnerButTheStickyReplayDoesNot() {
        Intent plugged = new Intent(AudioManager.ACTION_HDMI_AUDIO_PLUG)
                .putExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 1)
                .putExtra(AudioManager.EXTRA_ENCODINGS, new int[]{2, 5, 6})
                .putExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 6);
        x0.i_2 owner = new x0.i_2();
        ActionReceiver receiver = new ActionReceiver(3, owner);
        // The sticky copy is sent before registering, so registration replays it. Capabilities
        // stay null after that replay, and only the live send that follows fills them in.
        app.sendStickyBroadcast(plugged);
        app.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(owner.capabilities);
        app.sendBroadcast(plugged);
        shadowOf(Looper.getMainLooper()).idle();
        // Encodings and channel count are taken straight from the intent's extras.
        assertArrayEquals(new int[]{2, 5, 6}, owner.capabilities.encodings);
        assertEquals(6, owner.capabilities.maxChannelCount);
    }

    @Test
    public void periodicTaskStepsTheLibraryTask() {
        l1.l_2 task = new l1.l_2();
        // One run advances the task by exactly one step.
        new PeriodicTask(1, task).run();
        assertEquals(1, task.steps);
    }

    /** The delay of the next poll after one run in the given state, or -1 for none. */
    private static long nextPoll(r4.b_2 player, int state, boolean playWhenReady) {
        PeriodicTask poll = new PeriodicTask(2, player);
        player.D.removeCallbacksAndMessages(null);
        player.z.state = state;
        player.z.playWhenReady = playWhenReady;
        player.z.position += 40;
        poll.run();
        assertEquals(player.z.position, player.f);
        if (!player.D.hasCallbacks(poll)) {
            return -1;
        }
        // The delay is the looper's next scheduled time minus the current uptime.
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    @Test
    public void playerPollFollowsThePlaybackState() {
        r4.b_2 player = new r4.b_2();
        player.z = new v0.a0_2();
        // State 2 polls again after 200 ms, and state 3 after 500 ms when set to play or 1000 ms
        // when not. State 4 schedules nothing.
        assertEquals(200, nextPoll(player, 2, false));
        assertEquals(500, nextPoll(player, 3, true));
        assertEquals(1000, nextPoll(player, 3, false));
        assertEquals(-1, nextPoll(player, 4, true));
    }

    @Test
    public void lazyProviderSetsBothFlagsOfAnActiveState() {
        n4.a_2 owner = new n4.a_2();
        owner.c = new n4.e_2();
        // Only an active state is checked: one invoke must return Unit and leave both flags set.
        owner.c.active = true;
        assertSame(kotlin.Unit.INSTANCE, new LazyProvider(1, owner).invoke());
        assertTrue(owner.c.c.get() && owner.c.d.get());
    }

    @Test
    public void timeoutTaskOfTheLibraryLeavesTheLoginPending() {
        m_2 login = new m_2();
        // A login is parked in WechatAuth's static slot. The timeout task built on another object
        // must neither answer nor clear it, and the slot is emptied afterwards so later tests
        // start with nothing pending.
        WechatAuth.pendingCallback = login;
        new WechatAuthTimeoutTask(new j2.f_2()).run();
        assertSame(login, WechatAuth.pendingCallback);
        assertTrue(login.answers.isEmpty());
        WechatAuth.pendingCallback = null;
    }
}
