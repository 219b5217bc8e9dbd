/*
 * Fetches full info for one match of the chosen sport and posts it as a MatchInfo in a
 * MatchInfoEvent on the default EventBus. The path uses sportType, which defaults to soccer, and
 * matchId. parseResult maps a MatchInfoEntity to a Result with code, message, ret code and data.
 * onResult adjusts that data before posting it.
 */
package unnamed;

import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.entities.match.MatchInfoEntity;
import com.velbetix.ycq.events.match.MatchInfoEvent;

import de.greenrobot.event.EventBus;

public class MatchInfoRequest
        extends CachingRequest {

    private String matchId;
    /**
     * Read both by getUrl and by onResult. If it changes after the URL is built but before the
     * result arrives, the path and the value written onto the MatchInfo differ.
     */
    private String sportType = "soccer";

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    @Override
    public void buildRequestUrl() {
        // The version flag is set before the superclass call, and "&v=1.4" is appended to the url
        // it produced.
        setVersionEnabled(false);
        super.buildRequestUrl();
        url = url + "&v=1.4";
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
        // For example, sportType soccer and matchId 1001 give apiBaseUrl +
        // "/service/data/soccer/match/info/1001/".
        return DataRepository.apiBaseUrl + "/service/data/" + sportType + "/match/info/" + matchId + "/";
    }

    @Override
    protected Class getEventClass() {
        return MatchInfoEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return MatchInfoEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return MatchInfo.class;
    }

    @Override
    protected Result parseResult(Object entity) {
        // Any entity other than a MatchInfoEntity yields null.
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

    /**
     * Stamps sportType onto the MatchInfo before posting. Nothing is stamped if data is null.
     */
    @Override
    protected void onResult(Result result) {
        if (result.data != null) {
            ((MatchInfo) result.data).setMatch_type(sportType);
        }
        // The second argument is true only when code is -1, and the third is always false.
        EventBus.getDefault().post(new MatchInfoEvent(cmdId, result.code == -1, false, (MatchInfo) result.data));
    }
}
