// Stand-in for the Kotlin standard library's Pair, as the app's shrinker named it.
package o5;

public final class b_2 {
    public final Object first;
    public final Object second;

    public b_2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
