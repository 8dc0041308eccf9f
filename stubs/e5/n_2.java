// Stand-in for Flutter's MethodCall, as the app's shrinker named it.
package e5;

import java.util.Map;

public final class n_2 {
    /** The method name. */
    public final String a;
    public final Object arguments;

    public n_2(String method, Object arguments) {
        this.a = method;
        this.arguments = arguments;
    }

    /** One argument of a call whose arguments are a map, else null. */
    public Object a(String key) {
        return arguments instanceof Map ? ((Map<?, ?>) arguments).get(key) : null;
    }
}
