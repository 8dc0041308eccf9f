// Stand-in for a library's shared state, as the app's shrinker named it.
package n4;

import java.util.concurrent.atomic.AtomicBoolean;

public final class e_2 {
    public final AtomicBoolean c = new AtomicBoolean();
    public final AtomicBoolean d = new AtomicBoolean();
    public boolean active;

    public boolean a() {
        return active;
    }
}
