/*
 * Fetches past meetings between two teams and posts them as an ABMatchEvent. Both team ids and the
 * sport go into the path from getUrl, and buildRequestUrl adds the match limit and played filter
 * as query parameters. parseResult keeps the list and the entity's word value, and dispatchResult
 * passes both to the event.
 */
package unnamed;

import com.velbetix.ycq.entities.match.TeamCombatEntity;
import com.velbetix.ycq.events.match.ABMatchEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TeamCombatRequest extends CachedRequest {

    private String sportType = "soccer";
    private String firstTeamId;
    private String secondTeamId;
    /**
     * Stays 0 unless set, and is then sent as limit_match_length=0.
     */
    private int limit;
    private boolean playedOnly;

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public void setFirstTeamId(String firstTeamId) {
        this.firstTeamId = firstTeamId;
    }

    public void setSecondTeamId(String secondTeamId) {
        this.secondTeamId = secondTeamId;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPlayedOnly(boolean playedOnly) {
        this.playedOnly = playedOnly;
    }

    @Override
    public void buildRequestUrl() {
        // Versioning is turned off before the base builder runs, and v=1.4 is appended afterwards.
        setVersionEnabled(false);
        super.buildRequestUrl();
        url += "&v=1.4";
        // Uses & when a query string already exists, ? otherwise.
        if (url.contains("?")) {
            url += "&limit_match_length=" + limit;
        } else {
            url += "?limit_match_length=" + limit;
        }
        // is_played is always sent, as either yes or no.
        if (playedOnly) {
            url += "&is_played=yes";
        } else {
            url += "&is_played=no";
        }
    }

    @Override
    public String getUrl() {
        // The ids are joined with a comma: teams 12 and 34 in soccer give
        // soccer/match/team_to_team/12,34/. Either id left unset appears as null.
        return DataRepository.apiBaseUrl + "/service/data/" + sportType + "/match/team_to_team/" + firstTeamId + "," + secondTeamId + "/";
    }

    @Override
    protected Class getEventClass() {
        return ABMatchEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return TeamCombatEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return TeamCombatEntity.Data.class;
    }

    @Override
    protected CacheResult parseResult(Object object) {
        CacheResult cacheResult = null;
        if (object instanceof TeamCombatEntity) {
            TeamCombatEntity combatListEntity = (TeamCombatEntity) object;
            cacheResult = new CacheResult();
            cacheResult.result = combatListEntity.getResult();
            cacheResult.ret = combatListEntity.getRet();
            cacheResult.message = combatListEntity.getMsg();
            // Both records and ext1 are null when the reply has no data block.
            cacheResult.records = (combatListEntity.getData() != null
                    ? combatListEntity.getData().getList() : null);
            cacheResult.ext1 = (combatListEntity.getData() != null
                    ? combatListEntity.getData().getWord() : null);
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
        // ext1 travels as an extra event argument, and records go through a raw List cast. The
        // error flag is true only for result -1.
        EventBus.getDefault().post(new ABMatchEvent(
                                cmdId, cacheResult.result == -1, cacheOnly,
                                (List) cacheResult.records,
                                cacheResult.ext1
                        )
        );
    }
}
