/*
 * Tests WeChat login end to end on Robolectric. Calls go through MainActivity's channel, the
 * request shows up as a started activity, and WeChat's reply is delivered by building
 * WXEntryActivity and calling onResp. Each reply is read from the recorded answers, as lists such
 * as success with a value, or error with a code and a message. WechatAuth keeps static state, so
 * setUp clears it before every test.
 */
package app.walk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.pririnia.MainActivity;
import com.pririnia.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import d5.m_2;

/** WeChat login on com.pririnia/wechat, answered through WXEntryActivity or the timeout. */
@RunWith(RobolectricTestRunner.class)
public class WechatAuthTest {
    private Application app;
    private MainActivity activity;

    @Before
    public void setUp() {
        WechatAuth.api = null;
        WechatAuth.pendingCallback = null;
        WechatAuth.pendingState = null;
        app = RuntimeEnvironment.getApplication();
        setAppId("wx0123456789abcdef");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Writes the meta-data key that WechatAuth.appId reads; a blank value makes appId throw.
     */
    private void setAppId(String appId) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.pririnia")
                .applicationInfo.metaData.putString("com.pririnia.WECHAT_APP_ID", appId);
    }

    /**
     * Adding WeChat's package is what lets the installed check pass; without it, authorize answers
     * WECHAT_NOT_INSTALLED.
     */
    private void installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    private m_2 call(String method) {
        return activity.invokeMethod("com.pririnia/wechat", method, null);
    }

    private static SendAuth.Resp resp(String state, int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = state;
        resp.errCode = errCode;
        resp.code = code;
        return resp;
    }

    /** WeChat's answer, as the SDK hands it to the entry activity. */
    private static WXEntryActivity answer(SendAuth.Resp resp) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        entry.onResp(resp);
        // The entry activity finishes after every reply, whether it matches or not.
        assertTrue(entry.isFinishing());
        return entry;
    }

    @Test
    public void loginSucceedsOnceWithWechatsCode() {
        installWechat();
        m_2 login = call("authorize");
        assertTrue(login.answers.isEmpty());
        // sendReq shows up as an activity start in WeChat's package, carrying the state and scope
        // as extras.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        String state = request.getStringExtra("_wxapi_sendauth_req_state");
        assertEquals(WechatAuth.pendingState, state);
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));

        // The second reply reuses the state after the first reply has cleared it, so only CODE-1
        // is answered and the timeout is gone.
        answer(resp(state, 0, "CODE-1"));
        answer(resp(state, 0, "CODE-2"));
        assertEquals(Arrays.asList(Arrays.asList("success", "CODE-1")), login.answers);
        assertFalse(WechatAuth.handler.hasCallbacks(WechatAuth.timeoutRunnable));
    }

    @Test
    public void channelMethods() {
        assertEquals(Arrays.asList("success", true), call("initialize").answers.get(0));
        assertEquals(Arrays.asList("success", false), call("isInstalled").answers.get(0));
        assertEquals("WECHAT_NOT_INSTALLED", call("authorize").answers.get(0).get(1));
        installWechat();
        assertEquals(Arrays.asList("success", true), call("isInstalled").answers.get(0));

        m_2 login = call("authorize");
        // Cancelling answers the pending login once with WECHAT_CANCELLED and clears the state,
        // while the cancel call itself succeeds with null.
        assertEquals(Arrays.asList("success", null), call("cancelAuthorization").answers.get(0));
        assertEquals("WECHAT_CANCELLED", login.answers.get(0).get(1));
        assertEquals(1, login.answers.size());
        assertNull(WechatAuth.pendingState);
        // An unknown method answers notImplemented.
        assertEquals(Arrays.asList("notImplemented"), call("logout").answers.get(0));

        // getApi reads the AppID only when it builds a new api, so the cache is cleared here for
        // the blank value to be seen.
        WechatAuth.api = null;
        setAppId(" ");
        assertEquals("WECHAT_NOT_CONFIGURED", call("isInstalled").answers.get(0).get(1));
    }

    @Test
    public void entryActivityMapsWechatsErrors() {
        installWechat();
        // Each row holds WeChat's errCode, the code it returns and the expected error: -4, -2, a
        // blank code with 0, and -1.
        Object[][] cases = {{-4, "CODE", "WECHAT_DENIED"}, {-2, "CODE", "WECHAT_CANCELLED"},
                {0, " ", "WECHAT_INVALID_RESPONSE"}, {-1, "CODE", "WECHAT_AUTH_FAILED"}};
        for (Object[] c : cases) {
            m_2 login = call("authorize");
            // A reply with a different state is ignored, and the login stays pending until the
            // matching reply arrives.
            answer(resp("other state", (Integer) c[0], (String) c[1]));
            assertTrue(login.answers.isEmpty());
            answer(resp(WechatAuth.pendingState, (Integer) c[0], (String) c[1]));
            assertEquals(c[2], login.answers.get(0).get(1));
            assertEquals(1, login.answers.size());
        }
        // With nothing pending, and with an intent the SDK refuses, it just finishes.
        answer(resp(null, 0, "CODE"));
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, new Intent()).create().get().isFinishing());
    }

    @Test
    public void unansweredLoginTimesOut() {
        installWechat();
        m_2 login = call("authorize");
        // Sixty seconds of main-looper time is exactly the delay authorize posts, so the timeout
        // fires and clears the slot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(Arrays.asList("error", "WECHAT_TIMEOUT", "微信授权超时，请重试"), login.answers.get(0));
        assertNull(WechatAuth.pendingCallback);
    }

    @Test
    public void refreshBroadcastRegistersTheAppAgain() {
        call("initialize");
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The refresh broadcast makes the receiver register again, so the last of the three
        // recorded broadcasts is a new register request.
        assertEquals(3, broadcasts.size());
        assertEquals("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER", broadcasts.get(2).getAction());

        // A receiver given any other action sends nothing, which leaves the count at three.
        new WxAppRefreshReceiver(WechatAuth.api, "wx0123456789abcdef").onReceive(app, new Intent("other"));
        assertEquals(3, shadowOf(app).getBroadcastIntents().size());
    }
}
