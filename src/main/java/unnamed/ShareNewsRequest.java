/*
 * Reports a share of one news item on a given channel and posts the reply data as a
 * ShareNewsEvent. Both setters should run before the request URL is built, because getUrl uses the
 * news id and buildRequestUrl appends the channel. parseResult copies a PostShareEntity into a
 * Result, which onResult reads.
 */
package unnamed;

import com.velbetix.ycq.entities.group.PostShareEntity;
import com.velbetix.ycq.events.news.ShareNewsEvent;

import de.greenrobot.event.EventBus;

public class ShareNewsRequest extends CachingRequest {

    private String newsId;
    /**
     * This is an int field, so an unset channel is sent as 0.
     */
    private int channel;

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    @Override
    public void buildRequestUrl() {
        // The parent builds url first and the channel is appended afterwards, so channel 2 adds
        // "&ch=2" to the end.
        super.buildRequestUrl();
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
        return DataRepository.apiBaseUrl + "/service/news/" + newsId + "/share/";
    }

    @Override
    protected Class getEventClass() {
        return ShareNewsEvent.class;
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
    protected Result parseResult(Object entity) {
        Result result = null;

        if (entity instanceof PostShareEntity) {
            PostShareEntity tmp = (PostShareEntity) entity;
            result = new Result();

            result.code = tmp.getResult();
            result.msg = tmp.getMsg();
            result.retCode = tmp.getRet();
            result.ts = tmp.getTs();
            result.data = tmp.getData();
        }

        return result;
    }

    @Override
    protected void onResult(Result result) {
        // The third event argument is always false, and a code of -1 marks failure.
        EventBus.getDefault().post(
                new ShareNewsEvent(cmdId, result.code == -1, false, (PostShareEntity.Data) result.data));
    }
}
