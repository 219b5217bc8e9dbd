/*
 * matchId goes into the formations path. parseResult copies code, ret code, message and the nested
 * MatchFormationEntity.Data into a Result. onResult posts that Data in a MatchFormationEvent on
 * the default EventBus. buildRequestUrl disables the version flag before the superclass builds
 * url, then appends "&v=1.4".
 */
package unnamed;

import com.velbetix.ycq.entities.match.MatchFormationEntity;
import com.velbetix.ycq.events.match.MatchFormationEvent;

import de.greenrobot.event.EventBus;

/**
 * Fetches soccer formations for one match. The path is fixed to soccer.
 */
public class MatchFormationRequest
        extends CachingRequest {

    /**
     * Set through setMatchId before getUrl runs; if it is unset, the text null appears in the
     * path.
     */
    private String matchId;

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    @Override public void buildRequestUrl() {
        setVersionEnabled(false);
        super.buildRequestUrl();
        url = url + "&v=1.4";
    }

    @Override public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/data/soccer/match/formations/"
                + matchId + "/";
    }

    @Override protected Class getEventClass() {
        return MatchFormationEvent.class;
    }

    @Override protected Class getEntityClass() {
        return MatchFormationEntity.class;
    }

    /**
     * The data class is the entity's nested Data type, which matches the cast in onResult.
     */
    @Override protected Class getDataClass() {
        return MatchFormationEntity.Data.class;
    }

    /**
     * Any entity other than a MatchFormationEntity yields null, and data is null when the entity
     * carried none.
     */
    @Override protected Result parseResult(Object entity) {
        if (entity instanceof MatchFormationEntity) {
            MatchFormationEntity matchFormationEntity =
                    (MatchFormationEntity) entity;
            Result result = new Result();
            result.code = matchFormationEntity.getResult();
            result.retCode = matchFormationEntity.getRet();
            result.msg = matchFormationEntity.getMsg();
            result.data = matchFormationEntity.getData();
            return result;
        } else {
            return null;
        }
    }

    @Override protected int getMethodIndex() {
        return 3;
    }

    @Override protected String getBody() {
        return null;
    }

    @Override protected void onResult(Result result) {
        // The third argument is always false, and the second is true only when code is -1.
        EventBus.getDefault().post(new MatchFormationEvent(cmdId,
                result.code == -1, false, (MatchFormationEntity.Data)result.data));
    }
}
