/*
 * Requests season statistics for several teams at once by joining their ids into one
 * comma-separated path segment, and posts the records as a SeasonTeamsStatisticsEvent. It builds
 * on CachedRequest, so parseResult fills a CacheResult with records and ext1 from the nested data
 * object. dispatchResult forwards the inherited cacheOnly flag. setSeasonId and setTeamIds must be
 * called before getUrl: a null teamIds list throws there, and a null seasonId becomes the text
 * "null".
 */
package unnamed;

import com.velbetix.ycq.entities.match.CompetitionTeamStatisticsEntity;
import com.velbetix.ycq.entities.match.TeamRecord;
import com.velbetix.ycq.events.match.SeasonTeamsStatisticsEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SeasonTeamsStatisticsRequest extends CachedRequest {

    private String seasonId;

    private List<String> teamIds;

    @Override
    public void buildRequestUrl() {
        setVersionEnabled(false);
        super.buildRequestUrl();
        url += "&v=1.4";
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public void setTeamIds(List<String> teamIds) {
        this.teamIds = teamIds;
    }

    @Override
    public String getUrl() {
        // Example: ids ["12", "34", "56"] give "12,34,56"; an empty list leaves the segment empty,
        // giving ".../team/list//statistics/".
        String teadIdPath = "";
        for (int i = 0; i < teamIds.size(); i++) {
            teadIdPath = teadIdPath + (i == 0 ? teamIds.get(i) : ("," + teamIds.get(i)));
        }
        return DataRepository.apiBaseUrl + "/service/data/soccer/season/" + seasonId + "/team/list/" + teadIdPath + "/statistics/";
    }

    @Override
    protected Class getEventClass() {
        return SeasonTeamsStatisticsEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return CompetitionTeamStatisticsEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return TeamRecord.class;
    }

    @Override
    protected CacheResult parseResult(Object entity) {
        CacheResult cacheResult = null;
        if (entity instanceof CompetitionTeamStatisticsEntity) {
            CompetitionTeamStatisticsEntity mEntity = (CompetitionTeamStatisticsEntity) entity;
            cacheResult = new CacheResult();
            cacheResult.result = mEntity.getResult();
            cacheResult.ret = mEntity.getRet();
            cacheResult.message = mEntity.getMsg();
            // Both records and ext1 are null when the response has no data object.
            cacheResult.records = mEntity.getData() != null ? mEntity.getData().getList() : null;
            cacheResult.ext1 = mEntity.getData() != null ? mEntity.getData().getWord() : null;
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
        // cacheOnly comes from the base class, so the event can tell cached results from fresh
        // ones.
        EventBus.getDefault().post(new SeasonTeamsStatisticsEvent(cmdId, cacheResult.result == -1, cacheOnly, (List) cacheResult.records));
    }

}
