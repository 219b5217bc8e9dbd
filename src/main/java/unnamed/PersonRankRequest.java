/*
 * Fetches one person's statistics within a season and rank type and posts the records in a
 * PersonRankEvent on the default EventBus. The path is built from four settable fields, of which
 * only sportType has a default. buildRequestUrl disables the version flag, appends "&v=1.4" and
 * turns on force update. parseResult copies the status fields and the data's list and word into a
 * CacheResult.
 */
package unnamed;

import com.velbetix.ycq.entities.match.PersonRank;
import com.velbetix.ycq.entities.match.PersonRankEntity;
import com.velbetix.ycq.events.match.PersonRankEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PersonRankRequest
        extends CachedRequest {

    private String sportType = "soccer";
    private String personId;
    /**
     * season and rankType must be set before getUrl runs; if either is unset, the text null
     * appears in its path segment.
     */
    private String season;
    private String rankType;

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    @Override public void buildRequestUrl() {
        setVersionEnabled(false);
        super.buildRequestUrl();
        url = url + "&v=1.4";
        // Called after the URL is complete, so force update is on for every build of this request.
        setForceUpdate(true);
    }

    @Override protected int getMethodIndex() {
        return 3;
    }

    @Override protected String getBody() {
        return null;
    }

    @Override public String getUrl() {
        // With sportType soccer, season S, rankType R and personId P, the path is
        // "/service/data/soccer/person/statistics/S/R/P/". Season comes before rankType, and the
        // person comes last.
        return DataRepository.apiBaseUrl + "/service/data/" + sportType
                + "/person/statistics/" + season + "/" + rankType + "/"
                + personId + "/";
    }

    @Override protected Class getEventClass() {
        return PersonRankEvent.class;
    }

    @Override protected Class getEntityClass() {
        return PersonRankEntity.class;
    }

    @Override protected Class getDataClass() {
        return PersonRank.class;
    }

    /**
     * Any entity other than a PersonRankEntity yields null. With null data, both records and ext1
     * are null.
     */
    @Override protected CacheResult parseResult(Object entity) {
        CacheResult result = null;
        if (entity instanceof PersonRankEntity) {
            PersonRankEntity personRankEntity = (PersonRankEntity) entity;
            result = new CacheResult();
            result.result = personRankEntity.getResult();
            result.message = personRankEntity.getMsg();
            result.ret = personRankEntity.getRet();
            result.records = personRankEntity.getData() != null
                    ? personRankEntity.getData().getList() : null;
            result.ext1 = personRankEntity.getData() != null
                    ? personRankEntity.getData().getWord() : null;
        }
        return result;
    }

    @Override protected void dispatchResult(CacheResult result) {
        // ext1 is not forwarded. The event gets the -1 check on result, cacheOnly and the raw
        // list.
        EventBus.getDefault()
                .post(new PersonRankEvent(cmdId, result.result == -1,
                        cacheOnly, (List) result.records));
    }
}
