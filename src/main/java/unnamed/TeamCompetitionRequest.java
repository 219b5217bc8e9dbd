/*
 * Requests a team's competitions for one sport, soccer by default, with four numeric limits sent
 * as query parameters. buildRequestUrl first lets the base build the URL with versioning off, then
 * appends v=1.4 and the four parameters. parseResult fills a CacheResult from the nested data.
 * When data is missing, records and ext1 are null and lastId falls back to "0". dispatchResult
 * posts records, ext1 and the cacheOnly flag in a TeamCompetitionEvent.
 */
package unnamed;

import com.velbetix.ycq.entities.match.Competition;
import com.velbetix.ycq.entities.match.TeamCompetitionListEntity;
import com.velbetix.ycq.events.match.TeamCompetitionEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TeamCompetitionRequest extends CachedRequest {

    private String teamId;
    /**
     * Used unless setSport is called before the URL is built.
     */
    private String sport = "soccer";
    /**
     * The four int limits default to 0, and 0 is sent when a setter is not called.
     */
    private int limitCompMatchLength;
    private int limitCompLength;
    private int todayNextDay;
    private int todayForwardDay;

    public void setSport(String sport) {
        this.sport = sport;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public int getLimitCompMatchLength() {
        return limitCompMatchLength;
    }

    public void setLimitCompMatchLength(int limitCompMatchLength) {
        this.limitCompMatchLength = limitCompMatchLength;
    }

    public int getLimitCompLength() {
        return limitCompLength;
    }

    public void setLimitCompLength(int limitCompLength) {
        this.limitCompLength = limitCompLength;
    }

    public int getTodayNextDay() {
        return todayNextDay;
    }

    public void setTodayNextDay(int todayNextDay) {
        this.todayNextDay = todayNextDay;
    }

    public int getTodayForwardDay() {
        return todayForwardDay;
    }

    public void setTodayForwardDay(int todayForwardDay) {
        this.todayForwardDay = todayForwardDay;
    }

    @Override
    public void buildRequestUrl() {
        setVersionEnabled(false);
        super.buildRequestUrl();
        url += "&v=1.4";
        // Only limit_comp_length picks its separator from whether url already holds '?'; every
        // later parameter is joined with '&'.
        if (url.contains("?")) {//有问号（？）
            // The parameter name is sent exactly as written.
            url += "&limit_comp_length=" + limitCompLength;
        } else {
            url += "?limit_comp_length=" + limitCompLength;//没有？，后面要连问号
        }
        // Example: limits 5 and 10, next day 3 and forward day 7 end the URL with
        // "limit_comp_length=5&limit_comp_match_length=10&today_next_day=3&today_forward_day=7".
        url += "&limit_comp_match_length=" + limitCompMatchLength;
        url += "&today_next_day=" + todayNextDay;
        url += "&today_forward_day=" + todayForwardDay;
    }

    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/data/" + sport + "/match/team/" + teamId + "/";
    }

    @Override
    protected Class getEventClass() {
        return TeamCompetitionEvent.class;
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
    protected CacheResult parseResult(Object entity) {
        CacheResult cacheResult = null;
        if (entity instanceof TeamCompetitionListEntity) {
            TeamCompetitionListEntity mEntity = (TeamCompetitionListEntity) entity;
            cacheResult = new CacheResult();
            cacheResult.result = mEntity.getResult();
            cacheResult.ret = mEntity.getRet();
            cacheResult.message = mEntity.getMsg();
            cacheResult.records = mEntity.getData() != null ? mEntity.getData().getList() : null;
            // "0" rather than null when data is missing, so lastId is never null on this path.
            cacheResult.lastId = mEntity.getData() != null ? mEntity.getData().getLast_id() : "0";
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
        // Unlike the fan and match-list requests, ext1 is passed on with the records.
        EventBus.getDefault().post(new TeamCompetitionEvent(cmdId, cacheResult.result == -1, cacheOnly, (List) cacheResult.records, cacheResult.ext1));
    }
}
