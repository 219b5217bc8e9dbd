/*
 * Fetches the unread count for a competition room and posts it as a DiscussUnreadCountEvent. The
 * path combines sportFlag and competitionId. buildRequestUrl appends an mt list built from three
 * flags and, when present, a filter parameter. The reply is parsed as a UserXCountEntity, and its
 * Data becomes the event payload.
 */
package unnamed;

import android.text.TextUtils;

import com.velbetix.ycq.entities.group.UserXCountEntity;
import com.velbetix.ycq.events.discuss.DiscussUnreadCountEvent;

import de.greenrobot.event.EventBus;

public class DiscussUnreadCountRequest extends CachingRequest {

    private static final String USER_KEY = "competition.room.user";
    private static final String STATUS_KEY = "competition.room.status";
    private static final String LIVE_KEY = "competition.room.live";

    private String competitionId;
    /**
     * Printed into the path as the text true or false, not used as a condition.
     */
    private boolean sportFlag;
    /**
     * Sent as the f parameter only when it is non-empty.
     */
    private String filter;
    private String matchTypes;
    private boolean user;
    private boolean status;
    private boolean live;

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setSportFlag(boolean sportFlag) {
        this.sportFlag = sportFlag;
    }

    public void setUser(boolean user) {
        this.user = user;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setLive(boolean live) {
        this.live = live;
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
        // With sportFlag set and competitionId "88", the path ends in
        // /competition/true:88/room/unread/.
        return DataRepository.apiBaseUrl + "/service/sports/competition/" + sportFlag + ":" + competitionId + "/room/unread/";
    }

    @Override
    public void buildRequestUrl() {
        super.buildRequestUrl();
        // Cleared on every build, so keys from a previous build do not carry over.
        matchTypes = "";
        if (user) {
            matchTypes +=  USER_KEY;
        }
        if (status) {
            // A comma is added only when an earlier key is already present; status and live alone
            // give competition.room.status,competition.room.live.
            if (TextUtils.isEmpty(matchTypes)) {
                matchTypes += STATUS_KEY;
            } else {
                matchTypes += "," + STATUS_KEY;
            }
        }
        if (live) {
            if (TextUtils.isEmpty(matchTypes)) {
                matchTypes += LIVE_KEY;
            } else {
                matchTypes += "," + LIVE_KEY;
            }
        }
        // mt is always appended, even when empty; with only user set and filter "x", the URL gains
        // &mt=competition.room.user&f=x.
        this.url +=  "&mt=" + matchTypes;
        if (!TextUtils.isEmpty(filter)) {
            this.url += "&f=" + filter;
        }
    }

    @Override
    protected Class getEventClass() {
        return DiscussUnreadCountEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return UserXCountEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return UserXCountEntity.Data.class;
    }

    @Override
    protected CachingRequest.Result parseResult(Object object) {
        CachingRequest.Result result = null;
        // Returns null unless the object is a UserXCountEntity; ts is not copied.
        if (object instanceof UserXCountEntity) {
            UserXCountEntity userXCountEntity = (UserXCountEntity) object;
            result = new CachingRequest.Result();
            result.retCode = userXCountEntity.getRet();
            result.code = userXCountEntity.getResult();
            result.msg = userXCountEntity.getMsg();
            result.data = userXCountEntity.getData();
        }
        return result;
    }

    @Override
    protected void onResult(CachingRequest.Result result) {
        // The flag is true for code -1, and the third argument is always false.
        DiscussUnreadCountEvent event = new DiscussUnreadCountEvent(this.cmdId, result.code == -1, false,
                (UserXCountEntity.Data) result.data);
        EventBus.getDefault().post(event);
    }
}
