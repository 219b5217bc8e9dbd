/*
 * Fetches the full person list for a sport and posts it as an AllPersonEvent. buildRequestUrl adds
 * v=1.4 to the base URL from getUrl. parseResult copies the PersonListEntity status fields and its
 * list into a CacheResult. dispatchResult casts those records to players and posts them with the
 * base class's cacheOnly flag.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Player;
import com.velbetix.ycq.entities.match.PersonListEntity;
import com.velbetix.ycq.events.match.AllPersonEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AllPersonRequest extends CachedRequest {

    /**
     * No setter exists for this field, so the path always uses soccer.
     */
    private String sportType = "soccer";

    @Override
    public void buildRequestUrl() {
        // Versioning is disabled before the base builder runs, and v=1.4 is appended explicitly
        // afterwards.
        setVersionEnabled(false);
        super.buildRequestUrl();
        url += "&v=1.4";
    }

    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/data/" + sportType + "/person/all/";
    }

    @Override
    protected Class getEventClass() {
        return AllPersonEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return PersonListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return Player.class;
    }

    @Override
    protected CacheResult parseResult(Object object) {
        CacheResult cacheResult = null;
        if (object instanceof PersonListEntity) {
            PersonListEntity entity = (PersonListEntity) object;
            cacheResult = new CacheResult();
            cacheResult.result = entity.getResult();
            cacheResult.ret = entity.getRet();
            cacheResult.message = entity.getMsg();
            // A missing data block leaves both records and ext1 null instead of failing. ext1
            // holds the entity's word value.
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
        // Player, matching getDataClass.
        EventBus.getDefault().post(new AllPersonEvent(
                                cmdId, cacheResult.result == -1, cacheOnly,
                                (List<Player>) cacheResult.records
                        )
        );
    }
}
