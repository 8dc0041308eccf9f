// Stand-in for the media library's network type observer, as the app's shrinker named it.
package r0;

public final class l_2 {
    /** The last network type code reported, 0 until one is. */
    public int networkType;

    public static void a(int networkType, l_2 observer) {
        observer.networkType = networkType;
    }
}
