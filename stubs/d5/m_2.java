// Stand-in for the reply Flutter hands to a method call handler, as the app's shrinker named it:
// it keeps each answer that would cross to the Dart side.
package d5;

import java.util.ArrayList;
import java.util.List;

public final class m_2 implements e5.p_2 {
    /** One entry an answer: "success", the value; or "error", code, message; or "notImplemented". */
    public final List<List<Object>> answers = new ArrayList<>();

    @Override
    public void success(Object value) {
        answers.add(java.util.Arrays.asList("success", value));
    }

    @Override
    public void error(String code, String message, Object details) {
        // details is dropped here, unlike Flutter's reply, which sends it to Dart.
        answers.add(java.util.Arrays.asList("error", code, message));
    }

    @Override
    public void notImplemented() {
        answers.add(java.util.Arrays.asList("notImplemented"));
    }
}
