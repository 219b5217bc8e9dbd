/*
 * Fetches groups related to one object, keyed by a type, an id and a URL-encoded parameter, and
 * posts them as a RelatedGroupEvent. setEncodedParam encodes its argument once, and getUrl places
 * the three values as path segments. parseResult maps a RelatedGroupEntity to a CacheResult, and
 * dispatchResult posts the records. Each list item is parsed as a HomeTimeline, per getDataClass.
 */
package unnamed;

import com.velbetix.ycq.entities.match.RelatedGroupEntity;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.competition.RelatedGroupEvent;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.List;

public class RelatedGroupRequest extends CachedRequest {
    public static final String TEAM_MEMBER_SOCCER = "team_member:soccer";
    public static final String TEAM_MEMBER_BASKETBALL = "team_member:basketball";
    public static final String COMPETITION2_SOCCER = "competition2:soccer";
    public static final String COMPETITION2_BASKETBALL = "competition2:basketball";
    public static final String TEAM_SOCCER = "team:soccer";
    public static final String TEAM_BASKETBALL = "team:basketball";

    private String objectType;
    private String objectId;
    /**
     * Holds the already-encoded form, which getUrl inserts as it stands.
     */
    private String encodedParam;

     public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setEncodedParam(String param) {
        try{
            // URLEncoder applies form encoding, so "a b/c" becomes "a+b%2Fc". If encoding throws,
            // for example on a null param, the exception is dropped and the field keeps its
            // previous value, which is null if it was never set.
            encodedParam = URLEncoder.encode(param, "UTF-8");
        } catch (Exception ignore) {
        }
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
        // TEAM_SOCCER with id "3" and param "x y" gives .../group/list/team:soccer:3/x+y/.
        return DataRepository.apiBaseUrl + "/service/sports/related/group/list/" +
                objectType + ":" + objectId + "/" + encodedParam + "/";
    }

    @Override
    protected Class getEntityClass() {
        return RelatedGroupEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return HomeTimeline.class;
    }

    @Override
    protected Class getEventClass() {
        return RelatedGroupEvent.class;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        EventBus.getDefault().post(new RelatedGroupEvent(cmdId, result.result == -1, cacheOnly,
                (List) result.records));
    }

    @Override
    protected CacheResult parseResult(Object data) {
        CacheResult cacheResult = null;
        if (data instanceof RelatedGroupEntity) {
            RelatedGroupEntity relatedGroupEntity = (RelatedGroupEntity) data;
            cacheResult = new CacheResult();
            cacheResult.ret = relatedGroupEntity.getRet();
            cacheResult.result = relatedGroupEntity.getResult();
            cacheResult.message = relatedGroupEntity.getMsg();
            cacheResult.timestamp = relatedGroupEntity.getTs();
            // Only the records go on to the event.
            cacheResult.records = relatedGroupEntity.getData() != null ?
                    relatedGroupEntity.getData().getList() : null;
            // Here lastId is null, not "0", when the data block is missing.
            cacheResult.lastId = relatedGroupEntity.getData() != null ?
                    relatedGroupEntity.getData().getLast_id() : null;
        }
        return cacheResult;
    }
}
