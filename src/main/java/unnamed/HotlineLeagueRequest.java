/*
 * Answers a league query from DataRepository instead of the network and posts the competitions as
 * a HotlineLeagueEvent. The network-facing overrides return null or do nothing, and execute does
 * all the work.
 */
package unnamed;

import com.velbetix.ycq.entities.match.Competition;
import com.velbetix.ycq.events.hotline.HotlineLeagueEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HotlineLeagueRequest extends NetworkRequest {
    private String leagueId;

    @Override
    protected int getMethodIndex() {
        return 0;
    }

    @Override
    protected String getBody() {
        return null;
    }

    public void setLeagueId(String leagueId) {
        this.leagueId = leagueId;
    }

    @Override
    public String getUrl() {
        // No URL, entity, data or event class is supplied; execute uses none of them.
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

    public HotlineLeagueRequest() {
        super(new RequestBuilder(RequestLimits.PAGE_SIZE));
    }

    @Override
    public void execute() throws Throwable {
        // The league id is passed on as given, and a null id is not checked here.
        List<Competition> competitions = DataRepository.getInstance().getCompetitions(leagueId);
        EventBus.getDefault().post(new HotlineLeagueEvent(competitions));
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
