package unnamed;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.user.FindPasswordEvent;

import de.greenrobot.event.EventBus;

/**
 * Starts password recovery for an account. The account is placed raw in the URL path.
 */
public class FindPasswordRequest  extends CachingRequest{

    private String account;

    public void setAccount(String account) {
        this.account = account;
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
        return DataRepository.apiBaseUrl + "/service/user/password/remember/" + account;
    }

    @Override
    protected Class getEventClass() {
        return FindPasswordEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return BaseEntity.class;
    }

    /**
     * There is no data payload; only ret, msg and result are read from the BaseEntity.
     */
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
            result.msg = entity.getMsg();
            result.code = entity.getResult();
            result.retCode = entity.getRet();
        }

        return result;
    }

    @Override
    protected void onResult(Result data) {
        // A new BaseEntity is rebuilt from the Result, so the event carries the same three fields
        // the response had.
        BaseEntity baseEntity = new BaseEntity();
        baseEntity.setMsg(data.msg);
        baseEntity.setResult(data.code);
        baseEntity.setRet(data.retCode);
        EventBus.getDefault().post(new FindPasswordEvent(cmdId,
               -1 == data.code, false, baseEntity));
    }
}
