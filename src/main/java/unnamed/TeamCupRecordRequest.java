/*
 * Fetches a team's trophy record for one sport, soccer by default, and posts it as a
 * TeamCupRecordEvent. buildRequestUrl appends the fixed v=1.4 after the base has built the URL
 * with versioning off. parseResult fills records and ext1 from the nested data. dispatchResult
 * passes them on with the inherited cacheOnly flag.
 */
package unnamed;

import com.velbetix.ycq.entities.match.CompetitionSeason;
import com.velbetix.ycq.entities.match.TeamCupRecordEntity;
import com.velbetix.ycq.events.match.TeamCupRecordEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TeamCupRecordRequest extends CachedRequest {

    private String teamId;
    /**
     * The default holds unless setSport is called before getUrl.
     */
    private String sport = "soccer";

    @Override
    public void buildRequestUrl() {
        setVersionEnabled(false);
        super.buildRequestUrl();
        url += "&v=1.4";
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    @Override
    public String getUrl() {
        // Example: the default sport and teamId "42" give
        // "/service/data/soccer/team/trophies/42/"; an unset teamId becomes "null".
        return DataRepository.apiBaseUrl + "/service/data/" + sport + "/team/trophies/" + teamId + "/";
    }

    @Override
    protected Class getEventClass() {
        return TeamCupRecordEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return TeamCupRecordEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return CompetitionSeason.class;
    }

    @Override
    protected CacheResult parseResult(Object entity) {
        CacheResult cacheResult = null;
        if (entity instanceof TeamCupRecordEntity) {
            TeamCupRecordEntity mEntity = (TeamCupRecordEntity) entity;
            cacheResult = new CacheResult();
            cacheResult.result = mEntity.getResult();
            cacheResult.ret = mEntity.getRet();
            cacheResult.message = mEntity.getMsg();
            // Both records and ext1 stay null when the response has no data object.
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
        // ext1 travels with the records, so receivers get both from one event.
        EventBus.getDefault().post(new TeamCupRecordEvent(cmdId, cacheResult.result == -1, cacheOnly, (List) cacheResult.records, cacheResult.ext1));
    }
}
