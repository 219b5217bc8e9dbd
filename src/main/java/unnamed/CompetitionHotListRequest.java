/*
 * Fetches the hot competition list for a chosen sport and posts it as a CompetitionHotListEvent.
 * The caller may set the sport, which getUrl puts into the path. buildRequestUrl adds v=1.4,
 * parseResult maps the CompetitionListEntity into a CacheResult, and dispatchResult posts its
 * records with the cacheOnly flag.
 */
package unnamed;

import com.velbetix.ycq.entities.match.Competition;
import com.velbetix.ycq.entities.match.CompetitionListEntity;
import com.velbetix.ycq.events.match.CompetitionHotListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CompetitionHotListRequest extends CachedRequest {

    /**
     * Used when setSportType is never called. A null passed in becomes the text null in the path.
     */
    private String sportType = "soccer";

    @Override
    public void buildRequestUrl() {
        // Follows the same order as the other data requests: versioning off first, then the base
        // URL, then v=1.4 appended.
        setVersionEnabled(false);
        super.buildRequestUrl();
        url += "&v=1.4";
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/data/" + sportType + "/competition/hot/";
    }

    @Override
    protected Class getEventClass() {
        return CompetitionHotListEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return CompetitionListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return Competition.class;
    }

    @Override
    protected CacheResult parseResult(Object object) {
        CacheResult cacheResult = null;
        if (object instanceof CompetitionListEntity) {
            CompetitionListEntity entity = (CompetitionListEntity) object;
            cacheResult = new CacheResult();
            cacheResult.result = entity.getResult();
            cacheResult.ret = entity.getRet();
            cacheResult.message = entity.getMsg();
            // Records and ext1 both fall back to null when the reply has no data block.
            cacheResult.records = (entity.getData() != null
                    ? entity.getData().getList() : null);
            cacheResult.ext1 = (entity.getData() != null
                    ? entity.getData().getWord() : null);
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
        // The error flag is true only for result -1. Records are cast unchecked to a list of
        // Competition.
        EventBus.getDefault().post(new CompetitionHotListEvent(
                                cmdId, cacheResult.result == -1, cacheOnly,
                                (List<Competition>) cacheResult.records
                        )
        );
    }
}
