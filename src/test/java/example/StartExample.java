/*
 * Replays Dart-side traffic against MainActivity under Robolectric: sinks are handed to both event
 * channels before the first call, so events the calls trigger are kept. Each call from the calls
 * property is then sent and its answers printed, and the gathered events print last.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pririnia.MainActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import e5.h_2;

/**
 * The start example, not a test: the Dart side's part. Robolectric starts MyApplication and
 * MainActivity; this listens on both streams, makes each call of -Dcalls (channel/method, then
 * JSON arguments where the method takes them, calls split by ';'), prints each reply, then the
 * events received.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        h_2 locationEvents = activity.listen("com.pririnia/location_events");
        h_2 walkEvents = activity.listen("com.pririnia/walk_events");
        for (String call : System.getProperty("calls", "location/start;location/stop").split(";")) {
            // Splits at the first whitespace only, so "location/start {"a": 1}" keeps its JSON
            // whole as the second part.
            String[] parts = call.trim().split("\\s+", 2);
            String[] channelAndMethod = parts[0].split("/");
            Map<String, Object> arguments = null;
            if (parts.length > 1) {
                // Copied into a Map because n_2.a(key) reads only Map arguments.
                JSONObject json = new JSONObject(parts[1]);
                arguments = new HashMap<>();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    arguments.put(key, json.get(key));
                }
            }
            // answers is the reply's live list, so answers given while the looper idles below
            // still print.
            Object reply = activity.invokeMethod("com.pririnia/" + channelAndMethod[0], channelAndMethod[1], arguments).answers;
            // Runs what the handlers posted to the main looper, such as LocationClient's fix
            // deliveries, before printing.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(call.trim() + " -> " + reply);
        }
        System.out.println("com.pririnia/location_events: " + locationEvents.events);
        System.out.println("com.pririnia/walk_events: " + walkEvents.events);
    }
}
