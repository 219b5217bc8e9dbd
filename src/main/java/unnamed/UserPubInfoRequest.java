/*
 * Requests the public info of one user, putting the id from setUserId into the URL path. It reads
 * the reply as UserPubInfoEntity with User data and posts that User on the default EventBus in a
 * UserPubInfoEvent. parseResult fills a Result, and onResult casts its data to User.
 */
package unnamed;

import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.user.UserPubInfoEntity;
import com.velbetix.ycq.events.user.UserPubInfoEvent;

import de.greenrobot.event.EventBus;

public class UserPubInfoRequest extends CachingRequest {
    @Override
    public void buildRequestUrl() {
        super.buildRequestUrl();
        // Turns the cache-enabled flag on after the superclass step, not before it.
        setCacheEnabled(true);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String userId;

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
        // An unset userId becomes the text "null" in the path.
        return DataRepository.apiBaseUrl + "/service/user/pubinfo/" + userId;
    }

    @Override
    protected Class getEventClass() {
        return UserPubInfoEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return UserPubInfoEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return User.class;
    }

    @Override
    protected Result parseResult(Object result) {
        Result nr = null;
        if (result instanceof UserPubInfoEntity) {
            UserPubInfoEntity ne = (UserPubInfoEntity) result;
            nr = new Result();
            nr.code = ne.getResult();
            nr.retCode = ne.getRet();
            nr.msg = ne.getMsg();
            nr.data = ne.getData();
        }
        return nr;
    }

    @Override
    protected void onResult(Result result) {
        EventBus.getDefault().post(new UserPubInfoEvent(cmdId, result.code == -1, false, (User) result.data));
    }

}
