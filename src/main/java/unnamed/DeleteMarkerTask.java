/*
 * A Callable that calls delete on core.l, passes the outcome to ib.a().b().a and returns it as a
 * Boolean.
 */
package unnamed;

import java.util.concurrent.Callable;

final class DeleteMarkerTask implements Callable {
    private is core;

    DeleteMarkerTask(is core) {
        this.core = core;
    }

    @Override
    public final Object call() throws Exception {
        return this.deleteMarker();
    }

    private Boolean deleteMarker() throws Exception {
        Boolean success;
        try {
            success = Boolean.valueOf(this.core.l.delete());
            ib.a().b().a("Crashlytics", "Initialization marker file removed: " + success);
        } catch (Exception e) {
            ib.a().b().a("Crashlytics", "Problem encountered deleting Crashlytics initialization marker.", e);
            success = Boolean.valueOf(false);
        }

        return success;
    }
}
