// Stand-in for AndroidX core's permission check, as the app's shrinker named it.
package q5;

import android.content.Context;
import android.os.Process;

public final class a_2 {
    /** 0 (PERMISSION_GRANTED) when this process holds the permission. */
    public static int j(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
