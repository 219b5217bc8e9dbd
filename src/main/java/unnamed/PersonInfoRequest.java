/*
 * Fetches one person's profile for the chosen sport and posts it as a Player in a PersonInfoEvent
 * on the default EventBus. The path uses sportType, which defaults to soccer, and personId.
 * buildRequestUrl disables the version flag, appends "&v=1.4" and turns on force update.
 * parseResult copies code, message, ret code and data from a PersonInfoEntity into a Result.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Player;
import com.velbetix.ycq.entities.match.PersonInfoEntity;
import com.velbetix.ycq.events.match.PersonInfoEvent;

import de.greenrobot.event.EventBus;

public class PersonInfoRequest
        extends CachingRequest {

    /**
     * Read by getUrl and again by onResult, so the value in the path and the value written onto
     * the Player come from two separate reads.
     */
    private String sportType = "soccer";
    private String personId;

    @Override public void buildRequestUrl() {
        setVersionEnabled(false);
        super.buildRequestUrl();
        url = url + "&v=1.4";
        // Called after the URL is complete, so every build of this request turns force update on.
        setForceUpdate(true);
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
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
        // For example, sportType soccer and personId 9 give apiBaseUrl +
        // "/service/data/soccer/person/info/9/".
        return DataRepository.apiBaseUrl + "/service/data/" + sportType
                + "/person/info/" + personId + "/";
    }

    @Override protected Class getEventClass() {
        return PersonInfoEvent.class;
    }

    @Override protected Class getEntityClass() {
        return PersonInfoEntity.class;
    }

    @Override protected Class getDataClass() {
        return Player.class;
    }

    /**
     * Any entity other than a PersonInfoEntity yields null.
     */
    @Override protected Result parseResult(Object entity) {
        if (entity instanceof PersonInfoEntity) {
            PersonInfoEntity personInfoEntity = (PersonInfoEntity) entity;
            Result result = new Result();
            result.code = personInfoEntity.getResult();
            result.msg = personInfoEntity.getMsg();
            result.retCode = personInfoEntity.getRet();
            result.data = personInfoEntity.getData();
            return result;
        } else {
            return null;
        }
    }

    /**
     * Stamps sportType onto the Player, when present, before posting.
     */
    @Override protected void onResult(Result result) {
        if (result.data != null) {
            ((Player) result.data).setMatch_type(sportType);
        }
        // The second argument is true only when code is -1, and the third is always false.
        EventBus.getDefault().post(
                new PersonInfoEvent(cmdId, result.code == -1, false,
                        (Player) result.data));
    }
}
