// Stand-in for the media library's platform facts, as the app's shrinker named them.
package r0;

import android.os.Build;

public final class s_2 {
    /** The SDK level. */
    public static final int a = Build.VERSION.SDK_INT;
}
