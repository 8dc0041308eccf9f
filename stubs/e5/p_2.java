// Stand-in for Flutter's MethodChannel.Result, as the app's shrinker named it.
package e5;

public interface p_2 {
    void success(Object value);

    void error(String code, String message, Object details);

    void notImplemented();
}
