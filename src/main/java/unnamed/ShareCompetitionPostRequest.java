/*
 * Reports a share of one competition post on a numbered channel and posts the returned
 * PostShareEntity.Data in a ShareCompetitionPostEvent. getUrl gives the path for the competition
 * id, and buildRequestUrl then adds the channel to the built url. parseResult copies the entity
 * into a Result for onResult to post.
 */
package unnamed;

import com.velbetix.ycq.entities.group.PostShareEntity;
import com.velbetix.ycq.events.competition.ShareCompetitionPostEvent;

import de.greenrobot.event.EventBus;

public class ShareCompetitionPostRequest extends CachingRequest {

    private String competitionId;
    /**
     * Defaults to 0 when setChannel is not called.
     */
    private int channel;

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    @Override
    public void buildRequestUrl() {
        super.buildRequestUrl();
        // Runs after super.buildRequestUrl(), so the suffix lands on whatever url that call
        // leaves; channel 2 adds "&ch=2".
        url += ("&ch=" + channel);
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
    public String getUrl() {
        // competitionId "88" gives .../competition/post/88/share/ before the channel suffix is
        // added.
        return DataRepository.apiBaseUrl + "/service/sports/competition/post/" + competitionId + "/share/";
    }

    @Override
    protected Class getEventClass() {
        return ShareCompetitionPostEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return PostShareEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return PostShareEntity.Data.class;
    }

    @Override
    protected Result parseResult(Object data) {
        Result result = null;
        // Returns null for any other response; otherwise all five fields are copied, ts included.
        if (data instanceof PostShareEntity) {
            PostShareEntity postShareEntity = (PostShareEntity) data;
            result = new Result();
            result.code = postShareEntity.getResult();
            result.msg = postShareEntity.getMsg();
            result.retCode = postShareEntity.getRet();
            result.ts = postShareEntity.getTs();
            result.data = postShareEntity.getData();
        }
        return result;
    }

    @Override
    protected void onResult(Result result) {
        EventBus.getDefault().post(new ShareCompetitionPostEvent(cmdId, result.code == -1, false,
                (PostShareEntity.Data) result.data));
    }
}
