/*
 * Fetches a short match record for one team in a chosen sport and posts the results as a
 * TeamRecordEvent together with the response's word value. The sport defaults to soccer. An
 * optional matchLimit adds a limit_match_length query parameter. parseResult flattens the decoded
 * TeamRecordEntity into a CacheResult, and dispatchResult hands its records and ext1 to the event.
 */
package unnamed;

import com.velbetix.ycq.entities.match.MatchResult;
import com.velbetix.ycq.entities.match.TeamRecordEntity;
import com.velbetix.ycq.events.match.TeamRecordEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TeamRecordRequest extends CachedRequest {
    private String teamId;
    /**
     * A value of 0 means no limit parameter is sent.
     */
    private int matchLimit;
    private String sport = "soccer";

    public void setSport(String sport) {
        this.sport = sport;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }


    public void setMatchLimit(int matchLimit) {
        this.matchLimit = matchLimit;
    }

    @Override
    public void buildRequestUrl() {
        // The cache flag is cleared before super builds the url, and the version is then appended
        // with "&".
        setCacheEnabled(false);
        super.buildRequestUrl();
        // 加入version项
        url += "&v=1.4";
        if (matchLimit!=0){
            // This check runs after the version has been appended, and the separator is chosen
            // from whatever url holds at that point. For example, matchLimit 10 on a url that
            // contains "?" adds "&limit_match_length=10".
            if (url.contains("?")){
                url+="&limit_match_length="+matchLimit;
            }else{
                url+="?limit_match_length="+matchLimit;
            }

        }
    }


    @Override
    public String getUrl() {
        // For example, team id 3 with the default sport gives
        // ".../service/data/soccer/match/team/min/3/".
        return DataRepository.apiBaseUrl+"/service/data/"+sport+"/match/team/min/"+this.teamId+"/";
    }

    @Override
    protected Class getEventClass() {
        return TeamRecordEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return TeamRecordEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return MatchResult.class;
    }


    @Override
    protected CacheResult parseResult(Object result) {
        CacheResult cacheResult = null;
        if (result instanceof TeamRecordEntity) {
            TeamRecordEntity entity = (TeamRecordEntity)result;
            cacheResult = new CacheResult();
            cacheResult.result = entity.getResult();
            cacheResult.ret = entity.getRet();
            cacheResult.message = entity.getMsg();
            cacheResult.records = entity.getData()!=null? entity.getData().getList():null;
            // Null data gives lastId "0", null records and a null ext1.
            cacheResult.lastId = entity.getData()!=null? entity.getData().getLast_id():"0";
            cacheResult.ext1 = entity.getData()!=null? entity.getData().getWord():null;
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
    protected void dispatchResult(CacheResult result) {
        // The failure flag is result == -1, and cacheOnly is passed through. The records are cast
        // to a MatchResult list, and ext1 is forwarded as the final event argument.
        EventBus.getDefault().post(new TeamRecordEvent(this.cmdId,result.result == -1,this.cacheOnly, (List<MatchResult>)result.records,result.ext1));
    }
}
