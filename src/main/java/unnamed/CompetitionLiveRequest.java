/*
 * Loads the live data of one competition, addressed by sport and competition id, and posts it as a
 * CompetitionLiveEvent. The method index comes from a field the caller sets instead of a constant,
 * and URL building is left to the base class. The parsed entity becomes a Result, and onResult
 * passes its Data object on.
 */
package unnamed;

import com.velbetix.ycq.entities.match.CompetitionLiveEntity;
import com.velbetix.ycq.events.match.CompetitionLiveEvent;

import de.greenrobot.event.EventBus;

public class CompetitionLiveRequest extends CachingRequest {

    private String competitionId;
    /**
     * Has no default, unlike the other requests; an unset sport becomes the text null in the path.
     */
    private String sportType;
    /**
     * Returned by getMethodIndex. It stays 0 unless setRequestType is called.
     */
    private int requestType;

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    @Override
    protected int getMethodIndex() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    public String getUrl() {
        // Sport and id are joined with colons: soccer and 7 give
        // competition/competition:soccer:7/live/.
        return DataRepository.apiBaseUrl + "/service/sports/competition/competition:"
                + sportType + ":" + competitionId + "/live/";
    }

    @Override
    protected Class getEventClass() {
        return CompetitionLiveEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return CompetitionLiveEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return CompetitionLiveEntity.Data.class;
    }

    @Override
    protected Result parseResult(Object object) {
        // Stays null when the object is not a CompetitionLiveEntity.
        Result result = null;
        if (object instanceof CompetitionLiveEntity) {
            CompetitionLiveEntity liveEntity = (CompetitionLiveEntity) object;
            result = new Result();
            result.code = liveEntity.getResult();
            result.msg = liveEntity.getMsg();
            result.retCode = liveEntity.getRet();
            result.data = liveEntity.getData();
        }
        return result;
    }

    @Override
    protected void onResult(Result result) {
        // The error flag is true only when the code is -1. The data is cast to
        // CompetitionLiveEntity.Data.
        EventBus.getDefault().post(
                new CompetitionLiveEvent(
                        cmdId, result.code == -1, false,
                        (CompetitionLiveEntity.Data) result.data
                )
        );
    }
}
