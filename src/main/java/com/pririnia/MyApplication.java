/*
 * Sets the location SDK's privacy-agreement flag before the base application's onCreate runs.
 */
package com.pririnia;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.base.BmfMapApplication;

public final class MyApplication extends BmfMapApplication {
    @Override
    public final void onCreate() {
        LocationClient.setAgreePrivacy(true);
        super.onCreate();
    }
}
