/*
 * Loads a user's group list from the list2 endpoint as a cached request. The user id set
 * beforehand goes into the path, and the reply is decoded as JoinedGroupEntity2 with
 * JoinedGroupModel.Model records. parseResult flattens it into a CacheResult without a timestamp,
 * and dispatchResult posts the records as a JoinedGroupListEvent2.
 */
package unnamed;

import com.velbetix.ycq.entities.group.JoinedGroupEntity2;
import com.velbetix.ycq.entities.group.JoinedGroupModel;
import com.velbetix.ycq.events.group.JoinedGroupListEvent2;

import de.greenrobot.event.EventBus;

import java.util.List;

public class JoinedGroupList2Request extends CachedRequest {
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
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
        // For user "u1" the URL ends in "/service/group/user/u1/group/list2/", so setUserId must
        // be called first.
        return DataRepository.apiBaseUrl + "/service/group/user/" + userId + "/group/list2/";
    }

    @Override
    protected Class getEventClass() {
        return JoinedGroupListEvent2.class;
    }

    @Override
    protected Class getEntityClass() {
        return JoinedGroupEntity2.class;
    }

    @Override
    protected Class getDataClass() {
        return JoinedGroupModel.Model.class;
    }

    @Override
    protected CacheResult parseResult(Object obj) {
        // Any other object gives a null result.
        CacheResult result = null;
        if (obj instanceof JoinedGroupEntity2) {
            JoinedGroupEntity2 output = (JoinedGroupEntity2) obj;
            result = new CacheResult();
            result.ret = output.getRet();
            result.result = output.getResult();
            result.message = output.getMsg();
            // No timestamp is copied, unlike JoinedGroupListRequest; missing data yields lastId
            // "0" and null records.
            result.lastId = output.getData() != null ? output.getData().getLast_id() : "0";
            result.records = output.getData() != null ? output.getData().getList() : null;
        }
        return result;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        // The records are posted as a raw List of Model objects; the flag is true only for code
        // -1.
        EventBus.getDefault().post(new JoinedGroupListEvent2(cmdId, result.result == -1, cacheOnly, (List) result.records));
    }
}
