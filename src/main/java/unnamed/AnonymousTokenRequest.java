/*
 * Requests a new anonymous user token from the API and saves it on the user model. It gives
 * CachingRequest the endpoint URL, a method index, no body and the entity, data and event classes.
 * parseResult turns a parsed entity into a Result, and onResult posts an event and then stores the
 * token.
 */
package unnamed;

import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.user.GetAnoneyUserTokenEntity;
import com.velbetix.ycq.events.user.GetAnoneyUserTokenEvent;

import de.greenrobot.event.EventBus;

public class AnonymousTokenRequest extends CachingRequest {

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
        return DataRepository.apiBaseUrl + "/service/user/token/new/";
    }

    @Override
    protected Class getEventClass() {
        return GetAnoneyUserTokenEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return GetAnoneyUserTokenEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return GetAnoneyUserTokenEntity.Data.class;
    }

    @Override
    protected Result parseResult(Object o) {
        // Stays null when o is not a GetAnoneyUserTokenEntity.
        Result result = null;
        if (o instanceof GetAnoneyUserTokenEntity) {
            GetAnoneyUserTokenEntity entity = (GetAnoneyUserTokenEntity) o;
            result = new Result();
            result.retCode = entity.getRet();
            result.msg = entity.getMsg();
            result.code = entity.getResult();
            result.data = entity.getData();
        }

        return result;
    }

    @Override
    protected void onResult(Result data) {
        // The event's flag is true only when the result code equals -1. The event is posted before
        // the null check, so subscribers hear of every result, even one without data.
        EventBus.getDefault().post(new GetAnoneyUserTokenEvent(cmdId,
                -1 == data.code, false, (GetAnoneyUserTokenEntity.Data) data.data));
        // Without data the stored token is left unchanged.
        if (data.data == null) {
            return;
        }
        MyApplication.getInstance().getUserModel().setToken(((GetAnoneyUserTokenEntity.Data) data.data).getToken());
    }
}
