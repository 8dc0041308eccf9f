// Stand-in for the Kotlin standard library's text helpers, as the app's shrinker named them.
package e6;

public final class f_2 {
    /** True for text that is empty or only white space. */
    public static boolean X(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
