// Stand-in for Kotlin's Unit, as the app's shrinker named it.
package o5;

public final class g_2 {
    public static final g_2 a = new g_2();

    private g_2() {
    }
}
