package app.walk;

import com.pririnia.MainActivity;

/**
 * Stores or clears the activity's event sink when a stream is listened to or cancelled.
 */
public final class StreamSinkBinder implements e5.i_2 {
    public final int kind;
    public final MainActivity activity;

    public StreamSinkBinder(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        // Kind 0 manages locationEventsSink and every other kind manages walkEventsSink. Clearing the field
        // makes callbacks drop their events until a new sink is bound.
        switch (this.kind) {
            case 0:
                this.activity.locationEventsSink = null;
                return;
            default:
                this.activity.walkEventsSink = null;
                return;
        }
    }

    @Override
    public final void p(e5.h_2 sink) {
        switch (this.kind) {
            case 0:
                this.activity.locationEventsSink = sink;
                return;
            default:
                this.activity.walkEventsSink = sink;
                return;
        }
    }
}
