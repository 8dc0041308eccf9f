// Stand-in for the media library's telephony callback (API 31), as the app's shrinker named it.
package r0;

import android.telephony.TelephonyCallback;

public final class k_2 extends TelephonyCallback {
    public final l_2 observer;

    public k_2(l_2 observer) {
        this.observer = observer;
    }
}
