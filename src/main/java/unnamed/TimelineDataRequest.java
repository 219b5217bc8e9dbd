package unnamed;

import android.text.TextUtils;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.timeline.IgnoreTimeLineEvent;

import de.greenrobot.event.EventBus;

/**
 * Requests data for a single timeline item, addressed either by its key or by type and id. The
 * result is posted as an IgnoreTimeLineEvent.
 */
public class TimelineDataRequest extends CachingRequest {
    private String feedType;
    private String feedId;
    private String feedKey;

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setFeedKey(String feedKey){
        this.feedKey = feedKey;
    }

    @Override
    protected int getMethodIndex() {
        // Unlike the other requests here, this one uses method index 1.
        return 1;
    }

    @Override
    protected String getBody() {
        return null;
    }

    /**
     * A null or empty key both take the type:id path. For example, type "post" and id "42" give
     * ".../home/data/post:42/".
     */
    @Override
    public String getUrl() {
       // Without a feed key the path is built from type and id
       return TextUtils.isEmpty(feedKey) ?  DataRepository.apiBaseUrl + "/service/timeline/home/data/" + feedType + ":" + feedId + "/": DataRepository.apiBaseUrl + "/service/timeline/home/data/" + feedKey +"/";
    }

    @Override
    protected Class getEventClass() {
        return IgnoreTimeLineEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return BaseEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return null;
    }

    @Override
    protected Result parseResult(Object o) {
        Result result = null;
        if (o instanceof BaseEntity) {
            BaseEntity entity = (BaseEntity) o;
            result = new Result();
            result.code = entity.getResult();
            result.msg = entity.getMsg();
            result.retCode = entity.getRet();
        }

        return result;
    }

    @Override
    protected void onResult(Result data) {
        // The event carries a BaseEntity rebuilt from the msg, code and retCode fields.
        BaseEntity baseEntity = new BaseEntity();
        baseEntity.setMsg(data.msg);
        baseEntity.setResult(data.code);
        baseEntity.setRet(data.retCode);
        EventBus.getDefault().post(new IgnoreTimeLineEvent(cmdId,
                -1 == data.code, false, baseEntity));
    }
}
