/*
 * Fills every hook of CachingRequest with an empty answer: no URL, body, entity, data or event
 * class, a parse step that yields null and a result handler that does nothing, so it posts no
 * event.
 */
package unnamed;

public class BlankRequest extends CachingRequest {
    private int type;

    @Override
    protected Result parseResult(Object entity) {
        return null;
    }

    @Override
    protected void onResult(Result result) {

    }

    @Override
    protected int getMethodIndex() {
        return type;
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    protected Class getEntityClass() {
        return null;
    }

    @Override
    protected Class getDataClass() {
        return null;
    }

    @Override
    protected Class getEventClass() {
        return null;
    }
}
