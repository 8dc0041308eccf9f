// Stand-in for Flutter's EventChannel.EventSink, as the app's shrinker named it: it keeps the
// events that would cross to the Dart side.
package e5;

import java.util.ArrayList;
import java.util.List;

public class h_2 {
    public final List<Object> events = new ArrayList<>();

    public void b(Object event) {
        events.add(event);
    }
}
