/*
 * A Callable that returns, as a Boolean, whether core.l exists, and creates or changes nothing.
 */
package unnamed;

import java.util.concurrent.Callable;

final class ExistsMarkerTask implements Callable {
    private is core;

    ExistsMarkerTask(is core) {
        this.core = core;
    }

    @Override
    public final Object call() throws Exception {
        return Boolean.valueOf(this.core.l.exists());
    }
}
