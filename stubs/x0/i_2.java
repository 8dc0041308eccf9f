// Stand-in for the media library's audio capabilities receiver, as the app's shrinker named it.
package x0;

public final class i_2 {
    /** The audio attributes and the routed device that reading the capabilities takes. */
    public Object i;
    public Object h;
    public f_2 capabilities;

    public void a(f_2 newCapabilities) {
        capabilities = newCapabilities;
    }
}
