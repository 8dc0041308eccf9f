// Stand-in for the media library's audio capabilities, as the app's shrinker named them.
package x0;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;

public final class f_2 {
    public final int[] encodings;
    public final int maxChannelCount;

    public f_2(int[] encodings, int maxChannelCount) {
        this.encodings = encodings;
        this.maxChannelCount = maxChannelCount;
    }

    /** What an HDMI audio plug broadcast carries; unplugged or without one, 16-bit PCM in stereo. */
    public static f_2 b(Context context, Intent intent, Object audioAttributes, Object routedDevice) {
        // audioAttributes and routedDevice go unused here, while the media library reads them on
        // newer Android versions.
        if (intent == null || intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 0) {
            return new f_2(new int[]{AudioFormat.ENCODING_PCM_16BIT}, 2);
        }
        int[] encodings = intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS);
        return new f_2(encodings != null ? encodings : new int[]{AudioFormat.ENCODING_PCM_16BIT},
                intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 8));
    }
}
