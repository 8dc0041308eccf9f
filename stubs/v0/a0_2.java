// Stand-in for the media library's player, as the app's shrinker named it.
package v0;

public final class a0_2 {
    public long position;
    /** 2 buffering, 3 ready, others idle or ended. */
    public int state;
    public boolean playWhenReady;

    public long c() {
        return position;
    }

    public int n() {
        return state;
    }

    public boolean m() {
        return playWhenReady;
    }
}
