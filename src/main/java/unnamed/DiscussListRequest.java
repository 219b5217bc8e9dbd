/*
 * Fetches the room list for a competition through the CachedRequest base, narrowing it with an mt
 * query parameter built from three flags. buildRequestUrl first lets the base build the URL, then
 * appends the comma-joined keys of the flags that are set. parseResult maps a DiscussListEntity
 * into a CacheResult, keeping paging ids and the competition id alongside the records.
 * dispatchResult posts those records in a DiscussListEvent, together with the cacheOnly flag.
 */
package unnamed;

import android.text.TextUtils;

import com.velbetix.ycq.entities.discuss.DiscussListEntity;
import com.velbetix.ycq.events.discuss.DiscussListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DiscussListRequest extends CachedRequest {

    /**
     * These strings become the comma-separated values of the mt parameter.
     */
    private static final String USER_KEY = "competition.room.user";
    private static final String STATUS_KEY = "competition.room.status";
    private static final String LIVE_KEY = "competition.room.live";

    /**
     * All three flags default to false; each one set to true adds its key to mt.
     */
    private boolean user;
    private boolean status;
    private boolean live;
    private String matchTypes;
    private String competitionId;

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setUser(boolean user) {
        this.user = user;
    }

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    @Override
    public void buildRequestUrl() {
        // Runs first, so the parameters below are appended to whatever the base leaves in
        // this.url.
        super.buildRequestUrl();
        // Reset on every build, so repeated builds do not accumulate keys from earlier ones.
        matchTypes = "";
        if (user) {
            matchTypes += USER_KEY;
        }
        if (status) {
            // The empty check decides whether a comma is needed; with user false and status and
            // live true, mt becomes competition.room.status,competition.room.live.
            if (TextUtils.isEmpty(matchTypes)) {
                matchTypes += STATUS_KEY;
            } else {
                matchTypes += "," + STATUS_KEY;
            }
        }
        if (live) {
            if (TextUtils.isEmpty(matchTypes)) {
                matchTypes += LIVE_KEY;
            } else {
                matchTypes += "," + LIVE_KEY;
            }
        }
        // mt is appended even when no flag is set, giving "&mt="; getUrl already ends in ?fn=13,
        // so the & continues that query.
        this.url += "&mt=" + matchTypes;
    }

    @Override
    protected Class getEventClass() {
        return DiscussListEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return DiscussListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return DiscussListEntity.Discuss.class;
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
        return DataRepository.apiBaseUrl + "/service/sports/competition/" + competitionId + "/room/?fn=13";
    }

    @Override
    protected CachedRequest.CacheResult parseResult(Object object) {
        CachedRequest.CacheResult cacheResult = null;
        if (object instanceof DiscussListEntity) {
            DiscussListEntity discussListEntity = (DiscussListEntity) object;
            cacheResult = new CachedRequest.CacheResult();
            // When data is null, lastId, ext1 and ext2 fall back to "" and records to null.
            cacheResult.lastId = discussListEntity.getData() != null ? discussListEntity.getData().getLast_id() : "";
            cacheResult.timestamp = discussListEntity.getTs();
            cacheResult.result = discussListEntity.getResult();
            cacheResult.ret = discussListEntity.getRet();
            cacheResult.message = discussListEntity.getMsg();
            cacheResult.records = discussListEntity.getData() != null ? discussListEntity.getData().getList() : null;
            // ext1 holds the first id and ext2 the competition id from the payload.
            cacheResult.ext1 = discussListEntity.getData() != null ? discussListEntity.getData().getFirst_id() : "";
            cacheResult.ext2 = discussListEntity.getData() != null ? discussListEntity.getData().getCompetition_id() : "";
        }
        return cacheResult;
    }

    @Override
    protected void dispatchResult(CachedRequest.CacheResult cacheResult) {
        // Unlike the CachingRequest requests, this passes cacheOnly instead of false, so the event
        // reports whether the records came only from the cache.
        DiscussListEvent event = new DiscussListEvent(this.cmdId, cacheResult.result == -1, this.cacheOnly,
                (List) cacheResult.records);
        EventBus.getDefault().post(event);
    }

}
