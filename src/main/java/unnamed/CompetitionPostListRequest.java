/*
 * Builds a read request for a competition's post list, turns the parsed PostListEntity into a
 * CacheResult, and posts the records to the EventBus as a CompetitionPostListEvent. The base class
 * reads the URL, event, entity and element classes from these overrides. Both setters must run
 * before the URL is built, because getUrl reads the two fields directly.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.group.PostListEntity;
import com.velbetix.ycq.events.competition.CompetitionPostListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CompetitionPostListRequest extends CachedRequest {
    private String competitionId;
    private String category;

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    public void setCategory(String category) {
        this.category = category;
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
	    // With category "team:soccer" and id "42" the path is
	    // /service/sports/competition/team:soccer:42/post/list; a field that was never set is
	    // concatenated as the text "null".
	    return DataRepository.apiBaseUrl + "/service/sports/competition/" + category
			    + ":" + competitionId + "/post/list";
    }

    @Override
    protected Class getEventClass() {
        return CompetitionPostListEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return PostListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return Post.class;
    }

    @Override
    protected CacheResult parseResult(Object obj) {
        CacheResult res = null;
        // Any other object type leaves res null, and null is returned.
        if (obj instanceof PostListEntity) {
            PostListEntity entity = (PostListEntity) obj;
            res = new CacheResult();
            res.ret = entity.getRet();
            res.result = entity.getResult();
            res.message = entity.getMsg();
            res.timestamp = entity.getTs();
            // When the entity has no data block, lastId falls back to "0" and records to null, so
            // the event then carries a null list rather than an empty one.
            res.lastId = entity.getData() != null ? entity.getData().getLast_id() : "0";
            res.records = entity.getData() != null ? entity.getData().getList() : null;
        }
        return res;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        // The second event argument is true only when the result code is -1; cacheOnly is passed
        // through from the base class unchanged.
        EventBus.getDefault().post(new CompetitionPostListEvent(cmdId, result.result == -1, cacheOnly, (List<Post>) result.records));
    }
}
