/*
 * Fetches content related to one object, addressed by type, id and an encoded parameter, and posts
 * the items as a RelatedPostEvent. The setters fill the three path parts, and getUrl joins them
 * under /related/content/list/. parseResult copies a RelatedPostEntity into a CacheResult, and
 * dispatchResult sends the records on the default EventBus. Items are parsed as HomeTimeline, the
 * same data class the group variant uses.
 */
package unnamed;

import com.velbetix.ycq.entities.match.RelatedPostEntity;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.competition.RelatedPostEvent;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.List;

public class RelatedPostRequest extends CachedRequest {
    /**
     * These are kind:sport strings for setObjectType, and the colon inside each one adds a second
     * colon to the path.
     */
    public static final String TEAM_MEMBER_SOCCER = "team_member:soccer";
    public static final String TEAM_MEMBER_BASKETBALL = "team_member:basketball";
    public static final String COMPETITION2_SOCCER = "competition2:soccer";
    public static final String COMPETITION2_BASKETBALL = "competition2:basketball";
    public static final String TEAM_SOCCER = "team:soccer";
    public static final String TEAM_BASKETBALL = "team:basketball";

    private String objectType;
    private String objectId;
    private String encodedParam;

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setEncodedParam(String param) {
        try{
            // Encodes with UTF-8 form encoding, so "é&1" becomes "%C3%A9%261". A thrown exception
            // is swallowed, leaving encodedParam unchanged.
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
        // If setEncodedParam is never called, that segment reads null, giving
        // .../content/list/team:soccer:3/null/.
        return DataRepository.apiBaseUrl + "/service/sports/related/content/list/" +
                objectType + ":" + objectId + "/" + encodedParam + "/";
    }

    @Override
    protected Class getEntityClass() {
        return RelatedPostEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return HomeTimeline.class;
    }

    @Override
    protected Class getEventClass() {
        return RelatedPostEvent.class;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        // result must be non-null, since its fields are read directly. timestamp and lastId do not
        // reach the event.
        EventBus.getDefault().post(new RelatedPostEvent(cmdId, result.result == -1, cacheOnly,
                (List) result.records));
    }

    @Override
    protected CacheResult parseResult(Object data) {
        CacheResult cacheResult = null;
        if (data instanceof RelatedPostEntity) {
            RelatedPostEntity relatedPostEntity =  (RelatedPostEntity) data;
            cacheResult = new CacheResult();
            cacheResult.ret = relatedPostEntity.getRet();
            cacheResult.result = relatedPostEntity.getResult();
            cacheResult.message = relatedPostEntity.getMsg();
            cacheResult.timestamp = relatedPostEntity.getTs();
            cacheResult.records = relatedPostEntity.getData() != null ?
                    relatedPostEntity.getData().getList() : null;
            // lastId falls back to null rather than "0" when getData() is null.
            cacheResult.lastId = relatedPostEntity.getData() != null ?
                    relatedPostEntity.getData().getLast_id() : null;
        }
        return cacheResult;
    }
}
