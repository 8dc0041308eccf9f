// Stand-in for Flutter's FlutterActivity, as the app's shrinker named it. The host, not rebuilt:
// it keeps the channels by name, and its Dart-side calls stand for the Flutter app's own part.
package t4;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import d5.m_2;
import e5.h_2;
import e5.i_2;
import e5.n_2;
import e5.o_2;

public class d_2 extends Activity {
    private final Map<String, o_2> methodChannels = new HashMap<>();
    private final Map<String, i_2> eventChannels = new HashMap<>();

    public final void setMethodCallHandler(String channel, o_2 handler) {
        methodChannels.put(channel, handler);
    }

    public final void setStreamHandler(String channel, i_2 handler) {
        eventChannels.put(channel, handler);
    }

    /** The Dart side calls a method; a channel with no handler answers notImplemented. */
    public final m_2 invokeMethod(String channel, String method, Object arguments) {
        m_2 reply = new m_2();
        o_2 handler = methodChannels.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(new n_2(method, arguments), reply);
        }
        return reply;
    }

    /** The Dart side listens to a stream; the sink keeps what arrives. */
    public final h_2 listen(String channel) {
        h_2 sink = new h_2();
        eventChannels.get(channel).p(sink);
        return sink;
    }

    public final void cancel(String channel) {
        eventChannels.get(channel).onCancel();
    }
}
