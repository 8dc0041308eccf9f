// Stand-in for the Kotlin standard library's lazy value, as the app's shrinker named it.
package o5;

public final class e_2 {
    private z5.a_2 initializer;
    private Object value;

    public e_2(z5.a_2 initializer) {
        this.initializer = initializer;
    }

    /** The value, computed once through the initializer. */
    public synchronized Object a() {
        if (initializer != null) {
            value = initializer.e();
            initializer = null;
        }
        return value;
    }
}
