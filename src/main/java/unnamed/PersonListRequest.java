/*
 * Fetches profiles for several people in one call and posts them as a list in a PersonListEvent on
 * the default EventBus. getUrl joins the ids into one comma-separated path segment after
 * sportType. parseResult copies the status fields and the data's list and word into a CacheResult.
 * dispatchResult forwards only the list with cacheOnly.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Player;
import com.velbetix.ycq.entities.match.PersonListEntity;
import com.velbetix.ycq.events.match.PersonListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PersonListRequest
        extends CachedRequest {

    private String sportType = "soccer";
    /**
     * Must be non-null before getUrl runs, because its entries are joined into a single path
     * segment.
     */
    private List<String> personIds;

    @Override public void buildRequestUrl() {
        setVersionEnabled(false);
        super.buildRequestUrl();
        url = url + "&v=1.4";
    }

    public void setPersonIds(List<String> personIds) {
        this.personIds = personIds;
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    @Override public String getUrl() {
        String person_ids = "";
        // Each id after the first is prefixed with a comma, so ["12","34","56"] gives "12,34,56".
        // An empty list gives "" and a path ending in list//, and a null list throws
        // NullPointerException at size().
        for (int i = 0; i < personIds.size(); i++) {
            person_ids += i != 0 ? ("," + personIds.get(i)) : personIds.get(i);
        }
        return DataRepository.apiBaseUrl + "/service/data/" + sportType
                + "/person/info/list/" + person_ids + "/";
    }

    @Override protected Class getEventClass() {
        return PersonListEvent.class;
    }

    @Override protected Class getEntityClass() {
        return PersonListEntity.class;
    }

    @Override protected Class getDataClass() {
        return Player.class;
    }

    /**
     * Any entity other than a PersonListEntity yields null. With null data, both records and ext1
     * are null.
     */
    @Override protected CacheResult parseResult(Object entity) {
        CacheResult result = null;
        if (entity instanceof PersonListEntity) {
            PersonListEntity personListEntity = (PersonListEntity) entity;
            result = new CacheResult();
            result.result = personListEntity.getResult();
            result.ret = personListEntity.getRet();
            result.message = personListEntity.getMsg();
            result.records = personListEntity.getData() != null
                    ? personListEntity.getData().getList() : null;
            result.ext1 = personListEntity.getData() != null
                    ? personListEntity.getData().getWord() : null;
        }
        return result;
    }

    @Override protected int getMethodIndex() {
        return 3;
    }

    @Override protected String getBody() {
        return null;
    }

    @Override protected void dispatchResult(CacheResult result) {
        // ext1 is filled in parseResult but not passed here. The event gets the -1 check,
        // cacheOnly and the raw list.
        EventBus.getDefault()
                .post(new PersonListEvent(cmdId, result.result == -1,
                        cacheOnly, (List) result.records));
    }
}
