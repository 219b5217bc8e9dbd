/*
 * Fetches the trophy record of one person for the chosen sport and posts its list and word in a
 * PersonCupRecordEvent on the default EventBus. It reuses TeamCupRecordEntity as the response
 * type, with CompetitionSeason as the data class. parseResult copies the status fields and the
 * data's list and word into a CacheResult, and dispatchResult forwards both together with
 * cacheOnly.
 */
package unnamed;

import com.velbetix.ycq.entities.match.CompetitionSeason;
import com.velbetix.ycq.entities.match.TeamCupRecordEntity;
import com.velbetix.ycq.events.match.PersonCupRecordEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PersonCupRecordRequest
        extends CachedRequest {

    /**
     * Defaults to soccer and is placed unchanged into the path.
     */
    private String sportType = "soccer";
    private String personId;

    @Override public void buildRequestUrl() {
        setVersionEnabled(false);
        super.buildRequestUrl();
        url = url + "&v=1.4";
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    @Override public String getUrl() {
        // For example, sportType basketball and personId 7 give apiBaseUrl +
        // "/service/data/basketball/trophies/person/7/". Note that trophies comes before person
        // here.
        return DataRepository.apiBaseUrl + "/service/data/" + sportType
                + "/trophies/person/" + personId + "/";
    }

    @Override protected Class getEventClass() {
        return PersonCupRecordEvent.class;
    }

    @Override protected Class getEntityClass() {
        return TeamCupRecordEntity.class;
    }

    @Override protected Class getDataClass() {
        return CompetitionSeason.class;
    }

    /**
     * Any entity other than a TeamCupRecordEntity yields null. With null data, both records and
     * ext1 are null.
     */
    @Override protected CacheResult parseResult(Object entity) {
        CacheResult result = null;
        if (entity instanceof TeamCupRecordEntity) {
            TeamCupRecordEntity teamCupRecordEntity =
                    (TeamCupRecordEntity) entity;
            result = new CacheResult();
            result.result = teamCupRecordEntity.getResult();
            result.ret = teamCupRecordEntity.getRet();
            result.message = teamCupRecordEntity.getMsg();
            result.records = teamCupRecordEntity.getData() != null
                    ? teamCupRecordEntity.getData().getList() : null;
            result.ext1 = teamCupRecordEntity.getData() != null
                    ? teamCupRecordEntity.getData().getWord() : null;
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
        // The second argument is true only when result is -1. The list goes in raw, followed by
        // ext1.
        EventBus.getDefault().post(new PersonCupRecordEvent(cmdId,
                result.result == -1, cacheOnly, (List) result.records, result.ext1));
    }
}
