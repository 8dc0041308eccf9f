// Stand-in for a library task, as the app's shrinker named it, whose d() is its periodic step.
package l1;

public final class l_2 {
    public int steps;

    public void d() {
        steps++;
    }
}
