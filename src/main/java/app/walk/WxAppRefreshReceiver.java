package app.walk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import kotlin.jvm.internal.Intrinsics;

/**
 * Registers the app with WeChat again when WeChat asks apps to refresh.
 */
public final class WxAppRefreshReceiver extends BroadcastReceiver {
    public final IWXAPI api;
    public final String appId;

    public WxAppRefreshReceiver(IWXAPI api, String appId) {
        this.api = api;
        this.appId = appId;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Every refresh broadcast re-registers with the stored appId, even if already registered.
        // Any other action is ignored.
        if (Intrinsics.areEqual(intent.getAction(), "com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")) {
            this.api.registerApp(this.appId);
        }
    }
}
