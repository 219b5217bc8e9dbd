/*
 * Fetches the message session list and posts it as a SessionListEvent. It takes no parameters, so
 * every run requests the same fixed path. parseResult fills a CacheResult with result, message,
 * return code, timestamp, the session records and the last id. dispatchResult forwards the records
 * together with the base's cacheOnly flag.
 */
package unnamed;

import com.velbetix.ycq.entities.chat.Session;
import com.velbetix.ycq.entities.chat.SessionListEntity;
import com.velbetix.ycq.events.chat.SessionListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SessionListTask extends CachedRequest {

    public SessionListTask() {
    }

    @Override
    protected int getMethodIndex() {
        return 3;
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    public String getUrl() {
        // Fixed URL with no id or query parameters.
        return DataRepository.apiBaseUrl + "/service/message/session/list/";
    }

    @Override
    protected Class getEntityClass() {
        return SessionListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        // Each record in the returned list is read as a Session.
        return Session.class;
    }

    @Override
    protected Class getEventClass() {
        return SessionListEvent.class;
    }

    @Override
    protected CacheResult parseResult(Object entity) {
        CacheResult cacheResult = null;
        if (entity instanceof SessionListEntity) {
            SessionListEntity sessionListEntity = (SessionListEntity) entity;

            cacheResult = new CacheResult();
            cacheResult.result = sessionListEntity.getResult();
            cacheResult.message = sessionListEntity.getMsg();
            cacheResult.ret = sessionListEntity.getRet();
            // The response timestamp is kept in the CacheResult, although the event does not
            // receive it.
            cacheResult.timestamp = sessionListEntity.getTs();
            // Without a data block, records become null and lastId "0".
            cacheResult.records = sessionListEntity.getData() != null ? sessionListEntity.getData().getList() : null;
            cacheResult.lastId = sessionListEntity.getData() != null ? sessionListEntity.getData().getLast_id() : "0";
        }

        return cacheResult;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        // Flag argument is result.result == -1; records are passed as a raw List.
        EventBus.getDefault().post(new SessionListEvent(cmdId, result.result == -1, cacheOnly, (List) result.records));
    }

}
