// Stand-in for the url_launcher plugin's web view, part of the Flutter host: a plain Activity.
package io.flutter.plugins.urllauncher;

import android.app.Activity;

public class WebViewActivity extends Activity {
}
