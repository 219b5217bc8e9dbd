/*
 * Fetches the live list for one competition and posts it as a CompetitionLiveListEvent. Unlike
 * most requests here, it does not override buildRequestUrl, so the URL is whatever the base class
 * builds from getUrl. parseResult copies the status, records and reply timestamp into a
 * CacheResult, and dispatchResult posts the records.
 */
package unnamed;

import com.velbetix.ycq.entities.hotline.Model;
import com.velbetix.ycq.entities.match.CompetitionLiveListEntity;
import com.velbetix.ycq.events.match.CompetitionLiveListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CompetitionLiveListRequest extends CachedRequest {

    /**
     * Goes into the path between live/ and /list/, so it must be set before the URL is built.
     */
    private String competitionId;

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/sports/competition/live/"
                + competitionId + "/list/";
    }

    @Override
    protected Class getEventClass() {
        return CompetitionLiveListEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return CompetitionLiveListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return Model.CompetitionLive.class;
    }

    @Override
    protected CacheResult parseResult(Object object) {
        CacheResult cacheResult = null;
        if (object instanceof CompetitionLiveListEntity) {
            CompetitionLiveListEntity entity = (CompetitionLiveListEntity) object;
            cacheResult = new CacheResult();
            cacheResult.result = entity.getResult();
            cacheResult.ret = entity.getRet();
            cacheResult.message = entity.getMsg();
            cacheResult.records = (entity.getData() != null
                    ? entity.getData().getList() : null);
            // The reply timestamp is kept, while ext1 is left unset.
            cacheResult.timestamp = entity.getTs();
        }
        return cacheResult;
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
    protected void dispatchResult(CacheResult cacheResult) {
        // Unlike the other cached requests, the third argument is always false rather than
        // cacheOnly. The error flag is true only for result -1, and records are cast to a list of
        // Model.CompetitionLive.
        EventBus.getDefault().post(new CompetitionLiveListEvent(
                                cmdId, cacheResult.result == -1, false,
                                (List<Model.CompetitionLive>) cacheResult.records
                        )
        );
    }
}
