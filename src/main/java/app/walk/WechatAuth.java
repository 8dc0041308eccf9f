/*
 * Runs WeChat login as a request followed by a later reply. authorize sends a SendAuth request
 * with a fresh random state, then parks the caller's callback, that state and a 60-second timeout
 * in static fields; finishWithError or the reply's handler clears all three together. The IWXAPI
 * is built once from the manifest AppID and then reused, and initialize registers the app and
 * listens for WeChat's refresh broadcast so it can register again. Every field is static, so all
 * logins in the process share one pending slot.
 */
package app.walk;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import d5.m_2;

import java.util.UUID;

import kotlin.text.StringsKt;

/**
 * WeChat login through the OpenSDK. One login is pending at a time, and each is answered exactly
 * once: by WXEntryActivity, a cancel, the timeout or a newer login.
 */
public final class WechatAuth {
    /**
     * Built on first use by getApi and then reused; setting it to null makes the next getApi read
     * the AppID again.
     */
    public static IWXAPI api;
    /**
     * Set together with pendingState, and only after a request has gone out; null whenever no
     * login is pending.
     */
    public static m_2 pendingCallback;
    public static String pendingState;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single shared instance, so removeCallbacks in finishWithError cancels exactly the timeout
     * that authorize posted.
     */
    public static final Runnable timeoutRunnable = new WechatAuthTimeoutTask();

    /** The AppID from the manifest's meta-data com.pririnia.WECHAT_APP_ID. */
    private static String appId(Context context) {
        Bundle metaData;
        try {
            metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            metaData = null;
        }
        String appId = metaData != null ? metaData.getString("com.pririnia.WECHAT_APP_ID") : null;
        // A blank value, such as a single space, counts as unset.
        if (appId == null || StringsKt.isBlank(appId)) {
            throw new IllegalStateException("未配置微信 AppID");
        }
        return appId;
    }

    public static IWXAPI createApi(Context context) {
        return WXAPIFactory.createWXAPI(context, appId(context), false);
    }

    public static synchronized IWXAPI getApi(Context context) {
        if (api == null) {
            // Caches the application context rather than the caller's activity.
            api = createApi(context.getApplicationContext());
        }
        return api;
    }

    /** Registers the app with WeChat, and again whenever WeChat asks for it. */
    public static Object initialize(Context context) {
        IWXAPI wxApi = getApi(context);
        String appId = appId(context);
        boolean registered = wxApi.registerApp(appId);
        IntentFilter filter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        WxAppRefreshReceiver receiver = new WxAppRefreshReceiver(wxApi, appId);
        // WeChat sends the refresh broadcast, so the receiver is exported.
        if (Build.VERSION.SDK_INT >= 33) {
            context.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(receiver, filter);
        }
        return registered;
    }

    public static void authorize(Activity activity, m_2 result) {
        IWXAPI wxApi = getApi(activity);
        // Checked before any pending login is cancelled, so a missing app leaves an earlier login
        // still pending.
        if (!wxApi.isWXAppInstalled()) {
            result.error("WECHAT_NOT_INSTALLED", "未安装微信，请安装后重试或使用手机号登录", null);
            return;
        }
        // A newer login replaces one still pending, which is answered first.
        finishWithError("WECHAT_CANCELLED", "已取消微信登录");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = UUID.randomUUID().toString();
        // If sending fails, the earlier login has already been answered, so nothing is left
        // pending.
        if (!wxApi.sendReq(req)) {
            result.error("WECHAT_SEND_FAILED", "无法打开微信，请稍后重试", null);
            return;
        }
        // WeChat answers on a later pass of the main thread, so the login is pending by then.
        pendingState = req.state;
        pendingCallback = result;
        // 60000 ms is 60 seconds; if nothing answers before then, the shared runnable fires.
        handler.postDelayed(timeoutRunnable, 60000L);
    }

    /** Answers the pending login with the error and clears it; with none pending, does nothing. */
    public static void finishWithError(String code, String message) {
        m_2 callback = pendingCallback;
        if (callback == null) {
            return;
        }
        // The fields are cleared before the callback runs, so anything the callback triggers sees
        // no login pending and cannot answer it a second time.
        pendingCallback = null;
        pendingState = null;
        handler.removeCallbacks(timeoutRunnable);
        callback.error(code, message, null);
    }
}
