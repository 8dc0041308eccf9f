// Stand-in for the Kotlin standard library's set builder, as the app's shrinker named it.
package a;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class a_2 {
    /** A set of the elements, in their order. */
    public static Set<Object> K(Object[] elements) {
        return new LinkedHashSet<>(Arrays.asList(elements));
    }
}
