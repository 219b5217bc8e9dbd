/*
 * Describes one request for a competition's live video list. The URL is built from the competition
 * id, and the reply is read as CompetitionVideosEntity. parseResult copies its fields into a
 * Result, and onResult posts that Result's data on the default EventBus as a
 * CompetitionVideosEvent. Call setCompetitionId before the URL is built.
 */
package unnamed;

import com.velbetix.ycq.entities.video.CompetitionVideosEntity;
import com.velbetix.ycq.events.video.CompetitionVideosEvent;

import de.greenrobot.event.EventBus;

public class CompetitionVideosRequest extends CachingRequest {

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    private String competitionId;

    @Override
    protected int getMethodIndex() {
        return 3;
    }

    @Override
    protected String getBody() {
        return null;
    }

    /**
     * If setCompetitionId was never called, string concatenation puts the text "null" into the
     * path.
     */
    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/supporting/competition/"
                + competitionId + "/live/list";
    }

    @Override
    protected Class getEventClass() {
        return CompetitionVideosEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return CompetitionVideosEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return CompetitionVideosEntity.Data.class;
    }

    @Override
    protected Result parseResult(Object result) {
        Result nr = null;
        // Any other object, including null, yields a null Result.
        if (result instanceof CompetitionVideosEntity) {
            CompetitionVideosEntity ne = (CompetitionVideosEntity) result;
            nr = new Result();
            nr.msg = ne.getMsg();
            nr.code = ne.getResult();
            nr.retCode = ne.getRet();
            nr.ts = ne.getTs();
            nr.data = ne.getData();
        }
        return nr;
    }

    @Override
    protected void onResult(Result result) {
        // The second argument is true only when the parsed code is -1; the third is always false
        // here.
        EventBus.getDefault().post(new CompetitionVideosEvent(cmdId,
                result.code == -1, false,
                (CompetitionVideosEntity.Data) result.data));
    }

}
