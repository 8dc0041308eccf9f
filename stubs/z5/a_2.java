// Stand-in for Kotlin's Function0, as the app's shrinker named it.
package z5;

public interface a_2 {
    Object e();
}
