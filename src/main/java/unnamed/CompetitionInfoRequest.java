/*
 * Loads details for one competition and posts them as a CompetitionInfoEvent. The competition id
 * and sport must be set before buildRequestUrl runs, since getUrl puts both in the path. The reply
 * is mapped into a Result, and onResult passes its Data object on.
 */
package unnamed;

import com.velbetix.ycq.entities.match.CompetitionInfoEntity;
import com.velbetix.ycq.events.match.CompetitionInfoEvent;

import de.greenrobot.event.EventBus;

public class CompetitionInfoRequest extends CachingRequest {

    private String sportType = "soccer";
    /**
     * Must be set before the URL is built; if unset, the path reads competition/info/null/.
     */
    private String competitionId;

    @Override
    public void buildRequestUrl() {
        setVersionEnabled(false);
        super.buildRequestUrl();
        url += "&v=1.4";
        // Each build also sets the base class's force-update flag to true, after the URL is
        // complete.
        setForceUpdate(true);
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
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
        // Example: sport soccer and id 42 give apiBaseUrl followed by
        // /service/data/soccer/competition/info/42/.
        return DataRepository.apiBaseUrl + "/service/data/" + sportType
                + "/competition/info/" + competitionId + "/";
    }

    @Override
    protected Class getEventClass() {
        return CompetitionInfoEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return CompetitionInfoEntity.class;
    }

    @Override
    protected Class getDataClass() {
        // No data class is given here; parseResult reads the data straight from the entity.
        return null;
    }

    @Override
    protected Result parseResult(Object object) {
        // Stays null when the object is not a CompetitionInfoEntity.
        Result result = null;
        if (object instanceof CompetitionInfoEntity) {
            CompetitionInfoEntity infoEntity = (CompetitionInfoEntity) object;
            result = new Result();
            result.code = infoEntity.getResult();
            result.msg = infoEntity.getMsg();
            result.retCode = infoEntity.getRet();
            result.data = infoEntity.getData();
        }
        return result;
    }

    @Override
    protected void onResult(Result result) {
        // The error flag is true only when the code is -1. The data is cast to
        // CompetitionInfoEntity.Data.
        EventBus.getDefault().post(
                new CompetitionInfoEvent(
                        cmdId, result.code == -1, false,
                        (CompetitionInfoEntity.Data) result.data
                )
        );
    }
}
