// Stand-in for the Kotlin standard library's map builder, as the app's shrinker named it.
package p5;

import java.util.LinkedHashMap;
import java.util.Map;

import o5.b_2;

public final class r_2 {
    /** A map of the pairs, in their order. */
    public static Map<Object, Object> Y(b_2... pairs) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (b_2 pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
