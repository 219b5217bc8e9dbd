/*
 * Fetches the career of one person and picks the response and event types by sportType. Soccer
 * parses into PersonCareerEntity and posts its Data in a PersonCareerEvent. Every other value
 * makes the class hooks select the PersonCareerEntity2 family, but parseResult and onResult act
 * only for basketball, so a third sport gets a null Result. The comparisons ignore case, while the
 * path uses sportType exactly as given.
 */
package unnamed;

import com.velbetix.ycq.entities.match.PersonCareerEntity;
import com.velbetix.ycq.entities.match.PersonCareerEntity2;
import com.velbetix.ycq.events.match.PersonCareerEvent;
import com.velbetix.ycq.events.match.PersonCareerEvent2;

import de.greenrobot.event.EventBus;

public class PersonCareerRequest
        extends CachingRequest {

    /**
     * Every hook compares this to soccer and basketball with equalsIgnoreCase. "Soccer" therefore
     * picks the soccer types, yet it appears as "Soccer" in the path.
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

    /**
     * Set through setPersonId before getUrl runs; if it is unset, the text null appears in the
     * path.
     */
    public void setPersonId(String personId) {
        this.personId = personId;
    }

    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/data/" + sportType + "/person/career/" + personId + "/";
    }

    @Override
    protected Class getEventClass() {
        // Any value other than soccer, ignoring case, falls to the Entity2 family, including
        // sports that parseResult does not handle.
        return "soccer".equalsIgnoreCase(sportType) ? PersonCareerEvent.class : PersonCareerEvent2.class;
    }

    @Override
    protected Class getEntityClass() {
        return "soccer".equalsIgnoreCase(sportType) ? PersonCareerEntity.class : PersonCareerEntity2.class;
    }

    @Override
    protected Class getDataClass() {
        // For basketball the data class is the CompetitionPerformance item type, while onResult
        // casts data to PersonCareerEntity2.Data and posts its list.
        return "soccer".equalsIgnoreCase(sportType) ? PersonCareerEntity.Data.class : PersonCareerEntity2.CompetitionPerformance.class;
    }

    @Override
    protected Result parseResult(Object entity) {
        // The sport is checked first and the entity type second. A mismatch, such as a
        // PersonCareerEntity arriving while sportType is basketball, returns null.
        if ("soccer".equalsIgnoreCase(sportType)) {
            if (entity instanceof PersonCareerEntity) {
                PersonCareerEntity personCareerEntity =
                        (PersonCareerEntity) entity;
                Result result = new Result();
                result.code = personCareerEntity.getResult();
                result.retCode = personCareerEntity.getRet();
                result.msg = personCareerEntity.getMsg();
                result.data = personCareerEntity.getData();
                return result;
            } else {
                return null;
            }
        } else if ("basketball".equalsIgnoreCase(sportType)) {
            if (entity instanceof PersonCareerEntity2) {
                PersonCareerEntity2 personCareerEntity =
                        (PersonCareerEntity2) entity;
                Result result = new Result();
                result.code = personCareerEntity.getResult();
                result.retCode = personCareerEntity.getRet();
                result.msg = personCareerEntity.getMsg();
                result.data = personCareerEntity.getData();
                return result;
            } else {
                return null;
            }
        }
        // Reached only for sports other than soccer and basketball.
        return null;
    }

    @Override
    protected int getMethodIndex() {
        return 3;
    }

    @Override
    protected String getBody() {
        return null;
    }

    /**
     * For basketball only the inner list is posted, or a null list if data is null. Any other sport
     * posts no event.
     */
    @Override
    protected void onResult(Result result) {
        if ("soccer".equalsIgnoreCase(sportType)) {
            EventBus.getDefault().post(new PersonCareerEvent(cmdId, result.code == -1, false, (PersonCareerEntity.Data) result.data));
        } else if ("basketball".equalsIgnoreCase(sportType)) {
            // This cast matches what parseResult stores for basketball, which is the data of a
            // PersonCareerEntity2.
            PersonCareerEntity2.Data data = (PersonCareerEntity2.Data) result.data;
            EventBus.getDefault().post(new PersonCareerEvent2(cmdId, result.code == -1, false, data == null ? null : data.getList()));
        }
    }
}
