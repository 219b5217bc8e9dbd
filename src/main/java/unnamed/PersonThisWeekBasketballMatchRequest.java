/*
 * Fetches the recent basketball matches of one person from a fixed basketball path and posts them
 * as a list of MatchInfo records in a PersonThisWeekBasketballMatchEvent on the default EventBus.
 * buildRequestUrl disables the version flag and appends "&v=1.4". parseResult copies only the
 * status fields and the list into a CacheResult.
 */
package unnamed;

import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.entities.match.PersonThisWeekBasketballMatchEntity;
import com.velbetix.ycq.events.match.PersonThisWeekBasketballMatchEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PersonThisWeekBasketballMatchRequest
        extends CachedRequest {

    /**
     * Set through setPersonId before getUrl runs; if it is unset, the text null appears in the
     * path.
     */
    private String personId;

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
                + "/service/data/basketball/match/recently/person/" + personId
                + "/";
    }

    @Override protected Class getEntityClass() {
        return PersonThisWeekBasketballMatchEntity.class;
    }

    @Override protected Class getDataClass() {
        return MatchInfo.class;
    }

    @Override protected Class getEventClass() {
        return PersonThisWeekBasketballMatchEvent.class;
    }

    /**
     * ext1 is never set here because the entity's word is not read. records is null when data is
     * null, and any other entity type yields null.
     */
    @Override protected CacheResult parseResult(Object entity) {
        CacheResult result = null;
        if (entity instanceof PersonThisWeekBasketballMatchEntity) {
            PersonThisWeekBasketballMatchEntity thisWeekMatchEntity =
                    (PersonThisWeekBasketballMatchEntity) entity;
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
        // The third argument is the literal false rather than the cacheOnly field that the other
        // CachedRequest subclasses here pass. The second argument is true only when result is -1.
        EventBus.getDefault().post(
                new PersonThisWeekBasketballMatchEvent(cmdId,
                        result.result == -1, false, (List) result.records));
    }
}
