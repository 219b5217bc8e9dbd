/*
 * Fetches the base info of one match for the chosen sport and posts it as a MatchInfo inside a
 * MatchBaseInfoEvent on the default EventBus. The path is built from sportType, which defaults to
 * soccer, and matchId. parseResult copies code, message, ret code and data from a MatchInfoEntity,
 * and onResult casts that data to MatchInfo.
 */
package unnamed;

import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.entities.match.MatchInfoEntity;
import com.velbetix.ycq.events.match.MatchBaseInfoEvent;

import de.greenrobot.event.EventBus;

public class MatchBaseInfoRequest
        extends CachingRequest {

    /**
     * Defaults to soccer and goes unchanged into the path segment after /service/data/.
     */
    private String sportType = "soccer";
    private String matchId;

    @Override public void buildRequestUrl() {
        setVersionEnabled(false);
        super.buildRequestUrl();
        url = url + "&v=1.4";
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    @Override protected int getMethodIndex() {
        return 3;
    }

    @Override protected String getBody() {
        return null;
    }

    /**
     * For example, sportType basketball and matchId 42 give apiBaseUrl +
     * "/service/data/basketball/match/base_info/42/".
     */
    @Override public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/data/" + sportType
                + "/match/base_info/" + matchId + "/";
    }

    @Override protected Class getEventClass() {
        return MatchBaseInfoEvent.class;
    }

    @Override protected Class getEntityClass() {
        return MatchInfoEntity.class;
    }

    @Override protected Class getDataClass() {
        return MatchInfo.class;
    }

    /**
     * Uses the same entity type as MatchInfoRequest; only the path and the event differ. Any other
     * entity yields null.
     */
    @Override protected Result parseResult(Object entity) {
        if (entity instanceof MatchInfoEntity) {
            MatchInfoEntity matchInfoEntity = (MatchInfoEntity) entity;
            Result result = new Result();
            result.code = matchInfoEntity.getResult();
            result.msg = matchInfoEntity.getMsg();
            result.retCode = matchInfoEntity.getRet();
            result.data = matchInfoEntity.getData();
            return result;
        } else {
            return null;
        }
    }

    @Override protected void onResult(Result result) {
        // Unlike MatchInfoRequest, this does not write sportType onto the MatchInfo. The second
        // argument is true only when code is -1.
        EventBus.getDefault().post(
                new MatchBaseInfoEvent(cmdId, result.code == -1, false,
                        (MatchInfo) result.data));
    }
}
