/*
 * A Callable that calls createNewFile on core.l, passes a note to ib.a().b().a and returns null;
 * an IOException propagates out of call.
 */
package unnamed;

import java.util.concurrent.Callable;

final class CreateMarkerTask implements Callable {
    private is core;

    CreateMarkerTask(is core) {
        this.core = core;
    }

    @Override
    public final Object call() throws Exception {
        this.core.l.createNewFile();
        ib.a().b().a("Crashlytics", "Initialization marker file created.");
        return null;
    }
}
