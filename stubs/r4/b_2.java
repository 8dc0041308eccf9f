// Stand-in for the media library's player view, as the app's shrinker named it, which polls its
// player's position.
package r4;

import android.os.Handler;
import android.os.Looper;

import v0.a0_2;

public final class b_2 {
    public final Handler D = new Handler(Looper.getMainLooper());
    public a0_2 z;
    /** The position last shown. */
    public long f;

    public void i() {
        f = z.c();
    }
}
