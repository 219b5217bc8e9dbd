/*
 * Requests the profile at a fixed path with no id and no body, and reads the reply as
 * UserProfileEntity whose data is a User. It posts that User on the default EventBus in a
 * UserProfileEvent. parseResult feeds onResult, which casts the Result's data back to User.
 */
package unnamed;

import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.user.UserProfileEntity;
import com.velbetix.ycq.events.user.UserProfileEvent;

import de.greenrobot.event.EventBus;

public class UserProfileRequest extends CachingRequest {
    @Override
    public void buildRequestUrl() {
        super.buildRequestUrl();
        setCacheEnabled(true);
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
        return DataRepository.apiBaseUrl + "/service/user/profile";
    }

    @Override
    protected Class getEventClass() {
        return UserProfileEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return UserProfileEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return User.class;
    }

    @Override
    protected Result parseResult(Object result) {
        Result nr = null;
        // Anything other than a UserProfileEntity, null included, gives a null Result.
        if (result instanceof UserProfileEntity) {
            UserProfileEntity ne = (UserProfileEntity) result;
            nr = new Result();
            nr.retCode = ne.getRet();
            nr.msg = ne.getMsg();
            nr.code = ne.getResult();
            nr.data = ne.getData();
        }
        return nr;
    }

    @Override
    protected void onResult(Result result) {
        EventBus.getDefault().post(
                new UserProfileEvent(cmdId, result.code == -1, false, (User) result.data));
    }

}
