// Stand-in for Flutter's MethodChannel.MethodCallHandler, as the app's shrinker named it.
package e5;

public interface o_2 {
    void onMethodCall(n_2 call, p_2 result);
}
