/*
 * Receives the WeChat SDK's callback intents. onCreate and onNewIntent both pass the intent to the
 * SDK's handleIntent, which calls back onReq or onResp. The activity finishes when the intent is
 * null, is not handled or throws. onResp completes a pending login only for an auth response whose
 * state matches the pending state; it reports the code on success, or an error for denial,
 * cancellation, a blank code or any other result, and then finishes in every case.
 */
package com.pririnia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.walk.WechatAuth;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import d5.m_2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * A false result from handleIntent means the intent carried no SDK message, so no onReq or
     * onResp will come. Finishing here keeps the activity from staying open.
     */
    private final void handleCallback(Intent intent) {
        try {
            if (intent == null || !WechatAuth.createApi(this).handleIntent(intent, this)) {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleCallback(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new delivery instead of the intent that first
        // started the activity.
        setIntent(intent);
        handleCallback(intent);
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests are not acted on; the activity simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        IWXAPI api = WechatAuth.api;
        // Responses of another type, responses with no waiting callback, or responses whose state
        // differs from the pending state are ignored apart from finishing. The state match ties
        // the response to the login request that was started.
        if (resp instanceof SendAuth.Resp && WechatAuth.pendingCallback != null) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            if (Intrinsics.areEqual(authResp.state, WechatAuth.pendingState)) {
                switch (resp.errCode) {
                    case -4:
                        WechatAuth.finishWithError("WECHAT_DENIED", "微信授权未获同意，你也可以使用手机号登录");
                        break;
                    case -2:
                        WechatAuth.finishWithError("WECHAT_CANCELLED", "已取消微信登录");
                        break;
                    case 0:
                        String code = authResp.code;
                        // On success the pending callback and state are cleared and the timeout
                        // runnable is removed before success is called. A later response then
                        // finds no pending callback, so the caller is answered only once.
                        if (code != null && !StringsKt.isBlank(code)) {
                            m_2 callback = WechatAuth.pendingCallback;
                            WechatAuth.pendingCallback = null;
                            WechatAuth.pendingState = null;
                            WechatAuth.handler.removeCallbacks(WechatAuth.timeoutRunnable);
                            if (callback != null) {
                                callback.success(code);
                            }
                        } else {
                            WechatAuth.finishWithError("WECHAT_INVALID_RESPONSE", "微信授权未完成，请重试");
                        }
                        break;
                    default:
                        WechatAuth.finishWithError("WECHAT_AUTH_FAILED", "微信授权失败，请稍后重试");
                        break;
                }
            }
        }
        // Reached for every response, whether it was handled or not.
        finish();
    }
}
