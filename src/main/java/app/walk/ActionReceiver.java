package app.walk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.pririnia.MainActivity;

import io.flutter.plugins.urllauncher.WebViewActivity;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import r0.k_2;
import r0.l_2;
import r0.s_2;

/**
 * Broadcast receiver whose behaviour depends on {@code kind}: walk locations,
 * web view close requests, connectivity changes or audio capability changes.
 */
public final class ActionReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object owner;

    public ActionReceiver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                // Null intents and other actions are ignored.
                if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "com.pririnia.walk.LOCATION")) {
                    // Heading broadcasts carry type "heading". Location broadcasts have no type
                    // extra and take the second branch.
                    boolean isHeading = Intrinsics.areEqual(intent.getStringExtra("type"), "heading");
                    e5.h_2 sink = ((MainActivity) this.owner).walkEventsSink;
                    if (isHeading) {
                        if (sink != null) {
                            sink.b(MapsKt.mapOf(new Pair[]{
                                    new Pair("type", "heading"),
                                    new Pair("direction", intent.getDoubleExtra("direction", -1.0))}));
                        }
                    } else if (sink != null) {
                        String addr = intent.getStringExtra("addr");
                        // Missing extras fall back to lat and lng 0.0, errCode and direction -1
                        // and deviceTime now, as for a rejected fix.
                        sink.b(MapsKt.mapOf(new Pair[]{
                                new Pair("lat", intent.getDoubleExtra("lat", 0.0)),
                                new Pair("lng", intent.getDoubleExtra("lng", 0.0)),
                                new Pair("errCode", intent.getIntExtra("errCode", -1)),
                                new Pair("addr", addr == null ? "" : addr),
                                new Pair("accuracy", intent.getDoubleExtra("accuracy", 0.0)),
                                new Pair("speed", intent.getDoubleExtra("speed", 0.0)),
                                new Pair("direction", intent.getDoubleExtra("direction", -1.0)),
                                new Pair("deviceTime", intent.getLongExtra("deviceTime", System.currentTimeMillis()))}));
                    }
                }
                return;
            case 1:
                // Only the "close action" broadcast finishes the web view. Any other action is
                // ignored.
                if ("close action".equals(intent.getAction())) {
                    ((WebViewActivity) this.owner).finish();
                }
                return;
            case 2: {
                l_2 observer = (l_2) this.owner;
                ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService("connectivity");
                // Map the active network to the observer's network type codes
                int networkType = 0;
                detect: {
                    if (connectivity != null) {
                        NetworkInfo activeNetworkInfo;
                        try {
                            activeNetworkInfo = connectivity.getActiveNetworkInfo();
                        } catch (SecurityException e) {
                            break detect;
                        }
                        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                            // ConnectivityManager types: 1 WiFi gives 2, 6 WiMAX gives 5, 9
                            // Ethernet gives 7 and unknown types give 8. Types 0, 4 and 5 are
                            // mobile and are classified by subtype.
                            int type = activeNetworkInfo.getType();
                            if (type != 0) {
                                if (type == 1) {
                                    networkType = 2;
                                    break detect;
                                }
                                if (type != 4 && type != 5) {
                                    if (type != 6) {
                                        if (type != 9) {
                                            networkType = 8;
                                            break detect;
                                        }
                                        networkType = 7;
                                        break detect;
                                    }
                                    networkType = 5;
                                    break detect;
                                }
                            }
                            // TelephonyManager subtypes: GPRS and EDGE give 3, LTE (13) gives 5,
                            // IWLAN (18) gives 2 and unknown subtypes give 6. NR (20) gives 9 only
                            // when s_2.a >= 29, otherwise it stays 0.
                            switch (activeNetworkInfo.getSubtype()) {
                                case 1:
                                case 2:
                                    networkType = 3;
                                    break;
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                case 10:
                                case 11:
                                case 12:
                                case 14:
                                case 15:
                                case 17:
                                    networkType = 4;
                                    break;
                                case 13:
                                    networkType = 5;
                                    break;
                                case 18:
                                    networkType = 2;
                                    break;
                                case 20:
                                    if (s_2.a >= 29) {
                                        networkType = 9;
                                    }
                                    break;
                                default:
                                    networkType = 6;
                                    break;
                            }
                        } else {
                            networkType = 1;
                        }
                    }
                }
                // On s_2.a >= 31 an LTE result is not reported here. The callback is registered
                // and unregistered immediately, and only a RuntimeException falls back to
                // reporting 5 directly.
                if (s_2.a >= 31 && networkType == 5) {
                    try {
                        TelephonyManager telephony = (TelephonyManager) context.getSystemService("phone");
                        k_2 callback = new k_2(observer);
                        telephony.registerTelephonyCallback(context.getMainExecutor(), callback);
                        telephony.unregisterTelephonyCallback(callback);
                    } catch (RuntimeException e) {
                        l_2.a(5, observer);
                    }
                } else {
                    l_2.a(networkType, observer);
                }
                return;
            }
            default:
                // Skips the sticky broadcast replayed at registration, so only real changes are
                // passed on.
                if (!isInitialStickyBroadcast()) {
                    x0.i_2 receiver = (x0.i_2) this.owner;
                    receiver.a(x0.f_2.b(context, intent, receiver.i, receiver.h));
                }
                return;
        }
    }
}
