/*
 * Fetches recent matches across all sports and posts them as a RecentTwoMatchListEvent. The
 * CachingRequest base drives the flow: buildRequestUrl switches versioning off and appends a fixed
 * v=1.4. parseResult copies the entity's result, ret, message and data into a Result, and onResult
 * posts that data as a list.
 */
package unnamed;

import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.entities.match.RecentTwoMatchListEntity;
import com.velbetix.ycq.events.match.RecentTwoMatchListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RecentTwoMatchListRequest extends CachingRequest {

    @Override
    public void buildRequestUrl() {
        // Versioning is switched off before the base builds the URL, and v=1.4 is joined with '&'
        // without checking for '?'.
        setVersionEnabled(false);
        super.buildRequestUrl();
        url += "&v=1.4";
    }

    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/data/all_sport/match/daily/recently/";
    }

    @Override
    protected Class getEventClass() {
        return RecentTwoMatchListEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return RecentTwoMatchListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return MatchInfo.class;
    }

    @Override
    protected Result parseResult(Object entity) {
        // Returns null when the entity is not a RecentTwoMatchListEntity.
        Result cacheResult = null;
        if (entity instanceof RecentTwoMatchListEntity) {
            RecentTwoMatchListEntity mEnity = (RecentTwoMatchListEntity) entity;
            cacheResult = new Result();
            cacheResult.code = mEnity.getResult();
            cacheResult.retCode = mEnity.getRet();
            cacheResult.msg = mEnity.getMsg();
            cacheResult.data = mEnity.getData();
        }
        return cacheResult;
    }

    @Override
    protected int getMethodIndex() {
        // Index 3 is used by every request in this group that sends no body; the two returning 0
        // build a JSON body.
        return 3;
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    protected void onResult(Result cacheResult) {
        // The second argument is whether the code is -1, and the third is always false here; data
        // goes to the event through a raw List cast.
        EventBus.getDefault().post(new RecentTwoMatchListEvent(cmdId, cacheResult.code == -1, false, (List) cacheResult.data));
    }

}
