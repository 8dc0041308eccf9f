// Stand-in for the Kotlin standard library's intrinsics, as the app's shrinker named them.
package a6;

import java.util.Objects;

public final class h_2 {
    /** Null-safe equality. */
    public static boolean a(Object x, Object y) {
        return Objects.equals(x, y);
    }
}
