/*
 * Answers a team query from DataRepository without a network call and posts the result as a
 * HotlineTeamEvent. Only execute does any work; the URL and class overrides return null or are
 * empty.
 */
package unnamed;

import com.velbetix.ycq.entities.match.Competition;
import com.velbetix.ycq.events.hotline.HotlineTeamEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HotlineTeamRequest extends NetworkRequest {

    /**
     * Passed to the same getCompetitions lookup that the league request uses.
     */
    private String teamId;

    @Override
    protected int getMethodIndex() {
        return 0;
    }

    @Override
    protected String getBody() {
        return null;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public void buildRequestUrl() {
    }

    @Override
    protected Class getEntityClass() {
        return null;
    }

    @Override
    protected Class getDataClass() {
        return null;
    }

    @Override
    protected Class getEventClass() {
        return null;
    }

    public HotlineTeamRequest() {
        // Uses the same builder and page size as the league request, although execute reads no
        // paging setting.
        super(new RequestBuilder(RequestLimits.PAGE_SIZE));
    }

    @Override
    public void execute() throws Throwable {
        List<Competition> competitions = DataRepository.getInstance().getCompetitions(teamId);
        EventBus.getDefault().post(new HotlineTeamEvent(competitions));
    }

    @Override
    protected void onComplete() {
    }

    /**
     * Returns false for every error.
     */
    @Override
    protected boolean handleError(Throwable throwable) {
        return false;
    }
}
