// Stand-in for the Baidu map plugin's Application, which is not served: a plain Application.
package com.baidu.mapapi.base;

import android.app.Application;

public class BmfMapApplication extends Application {
}
