/*
 * Fetches the recent soccer matches of one person from a fixed soccer path and posts them as a
 * list of MatchInfo records in a PersonThisWeekSoccerMatchEvent on the default EventBus. It
 * mirrors the basketball variant with its own entity and event types. parseResult copies only the
 * status fields and the list into a CacheResult.
 */
package unnamed;

import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.entities.match.PersonThisWeekSoccerMatchEntity;
import com.velbetix.ycq.events.match.PersonThisWeekSoccerMatchEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PersonThisWeekSoccerMatchRequest
        extends CachedRequest {

    /**
     * Set through setPersonId before getUrl runs; if it is unset, the text null appears in the
     * path.
     */
    private String personId;

    /**
     * The version flag is set before the superclass builds url, and "&v=1.4" is appended after
     * that call.
     */
    @Override public void buildRequestUrl() {
        setVersionEnabled(false);
        super.buildRequestUrl();
        url = url + "&v=1.4";
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    @Override protected int getMethodIndex() {
        return 3;
    }

    @Override protected String getBody() {
        return null;
    }

    @Override public String getUrl() {
        return DataRepository.apiBaseUrl
                + "/service/data/soccer/match/recently/person/" + personId
                + "/";
    }

    @Override protected Class getEntityClass() {
        return PersonThisWeekSoccerMatchEntity.class;
    }

    @Override protected Class getDataClass() {
        return MatchInfo.class;
    }

    @Override protected Class getEventClass() {
        return PersonThisWeekSoccerMatchEvent.class;
    }

    /**
     * ext1 is never set because the entity's word is not read. records is null when data is null,
     * and any other entity type yields null.
     */
    @Override protected CacheResult parseResult(Object entity) {
        CacheResult result = null;
        if (entity instanceof PersonThisWeekSoccerMatchEntity) {
            PersonThisWeekSoccerMatchEntity thisWeekMatchEntity =
                    (PersonThisWeekSoccerMatchEntity) entity;
            result = new CacheResult();
            result.ret = thisWeekMatchEntity.getRet();
            result.message = thisWeekMatchEntity.getMsg();
            result.result = thisWeekMatchEntity.getResult();
            result.records = thisWeekMatchEntity.getData() != null
                    ? thisWeekMatchEntity.getData().getList() : null;
        }
        return result;
    }

    @Override protected void dispatchResult(CacheResult result) {
        // The third argument is the literal false, not cacheOnly. The second is true only when
        // result is -1.
        EventBus.getDefault().post(
                new PersonThisWeekSoccerMatchEvent(cmdId, result.result == -1,
                        false, (List) result.records));
    }
}
