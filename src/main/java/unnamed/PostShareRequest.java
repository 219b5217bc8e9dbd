/*
 * Reports a share of a post over a channel. getUrl builds the share path from scope and post id,
 * and buildRequestUrl adds the channel as a ch parameter. parseResult copies a PostShareEntity's
 * status fields, timestamp and data into a Result, and onResult posts that data as a
 * SharePostEvent.
 */
package unnamed;

import com.velbetix.ycq.entities.group.PostShareEntity;
import com.velbetix.ycq.events.group.SharePostEvent;

import de.greenrobot.event.EventBus;

public class PostShareRequest extends CachingRequest {
    private String serviceScope = AppConstants.groupValue;
    private String postId;
    /**
     * Stays 0 unless setChannel is called, and in that case the URL carries "&ch=0".
     */
    private int channel;

    public void setServiceScope(String serviceScope) {
        this.serviceScope = serviceScope;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    @Override
    public void buildRequestUrl() {
        super.buildRequestUrl();
        // Runs after super.buildRequestUrl() so the parameter lands at the end of the url that
        // call leaves. It is joined with "&", not "?". For example, channel 2 adds "&ch=2".
        url += "&ch=" + channel;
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
        return DataRepository.apiBaseUrl + "/service/" + serviceScope + "/post/" + postId + "/share";
    }

    @Override
    protected Class getEventClass() {
        return SharePostEvent.class;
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
    protected Result parseResult(Object obj) {
        Result result = null;
        if (obj instanceof PostShareEntity) {
            PostShareEntity entity = (PostShareEntity) obj;
            result = new Result();
            result.code = entity.getResult();
            result.msg = entity.getMsg();
            result.retCode = entity.getRet();
            // The server timestamp is also copied into ts, which the comment-count and stick
            // parsers leave unset.
            result.ts = entity.getTs();
            result.data = entity.getData();
        }
        return result;
    }

    @Override
    protected void onResult(Result result) {
        // The third argument is always false, and the second is true only for result code -1.
        EventBus.getDefault().post(new SharePostEvent(cmdId, result.code == -1, false, (PostShareEntity.Data) result.data));
    }
}
