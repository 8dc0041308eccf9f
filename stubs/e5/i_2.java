// Stand-in for Flutter's EventChannel.StreamHandler, as the app's shrinker named it.
package e5;

public interface i_2 {
    /** The Dart side listens; events go to the sink. */
    void p(h_2 sink);

    void onCancel();
}
