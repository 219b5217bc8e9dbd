/*
 * Fetches the competitions of one or more teams in a chosen sport and posts them, together with
 * the response's word value, as a TeamsCompetitionListEvent. The team ids are joined by commas
 * into the path. Four optional integer limits are appended as query parameters, and each one is
 * left out when it is zero. parseResult copies the data list, its last id and its word into a
 * CacheResult, which dispatchResult then posts.
 */
package unnamed;

import com.velbetix.ycq.entities.match.Competition;
import com.velbetix.ycq.entities.match.TeamCompetitionListEntity;
import com.velbetix.ycq.events.match.TeamsCompetitionListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TeamCompetitionsRequest extends CachedRequest {
    /**
     * Must be set before getUrl runs, because getUrl iterates over this list.
     */
    private List<String> teamIds;
    /**
     * Each of these stays 0 unless it is set, and 0 means its query parameter is omitted.
     */
    private int nextDays,forwardDays,competitionLimit,matchLimit;
    /**
     * Defaults to "soccer". This text is placed directly into the path as the sport segment.
     */
    private String sport = "soccer";

    public void setSport(String sport) {
        this.sport = sport;
    }

    public void setTeamIds(List<String> ids){
        this.teamIds = ids;
    }

    public int getMatchLimit() {
        return matchLimit;
    }

    public void setMatchLimit(int matchLimit) {
        this.matchLimit = matchLimit;
    }

    public int getCompetitionLimit() {
        return competitionLimit;
    }

    public void setCompetitionLimit(int competitionLimit) {
        this.competitionLimit = competitionLimit;
    }

    public int getNextDays() {
        return nextDays;
    }

    public void setNextDays(int nextDays) {
        this.nextDays = nextDays;
    }

    public int getForwardDays() {
        return forwardDays;
    }

    public void setForwardDays(int forwardDays) {
        this.forwardDays = forwardDays;
    }

    @Override
    public void buildRequestUrl() {
        setCacheEnabled(false);
        super.buildRequestUrl();
        // 加入version项
        if (url.contains("?")) {
            url += "&v=1.4";
        }else{
            url += "?v=1.4";
        }
        // For example, competitionLimit 5 and nextDays 3 with no "?" in the url append
        // "?v=1.4&limit_comp_length=5&today_next_day=3".
        if (competitionLimit!=0){
            url += "&limit_comp_length="+competitionLimit;
        }
        if (matchLimit!=0){
            url += "&limit_comp_match_length="+matchLimit;
        }
        if (nextDays!=0){
            url += "&today_next_day="+nextDays;
        }
        if (forwardDays!=0){
            url += "&today_forward_day="+forwardDays;
        }
    }


    @Override
    public String getUrl() {
        String concatedIds="";
        // The first id is written bare and each later id gets a leading comma, so ["12","34","56"]
        // becomes "12,34,56". An empty list leaves an empty segment, ".../match/team//".
        for (int i=0;i< teamIds.size();i++){
            concatedIds +=i==0?teamIds.get(i):","+teamIds.get(i);
        }

        return DataRepository.apiBaseUrl+"/service/data/"+sport+"/match/team/"+concatedIds+"/";
    }


    @Override
    protected Class getEventClass() {
        return TeamsCompetitionListEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return TeamCompetitionListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return Competition.class;
    }

    @Override
    protected CacheResult parseResult(Object result) {
        CacheResult cacheResult = null;
        if (result instanceof TeamCompetitionListEntity) {
            TeamCompetitionListEntity entity = (TeamCompetitionListEntity)result;
            cacheResult = new CacheResult();
            cacheResult.result = entity.getResult();
            cacheResult.ret = entity.getRet();
            cacheResult.message = entity.getMsg();
            cacheResult.records = entity.getData()!=null? entity.getData().getList():null;
            // A missing data block gives lastId "0" and a null ext1.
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
        EventBus.getDefault().post(new TeamsCompetitionListEvent(
                this.cmdId,
                result.result== -1,
                this.cacheOnly, (List<Competition>)result.records, result.ext1));
    }
}
