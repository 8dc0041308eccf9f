// Stand-in for a library class, as the app's shrinker named it, that owns an n4.e_2.
package n4;

public final class a_2 {
    public e_2 c;
}
