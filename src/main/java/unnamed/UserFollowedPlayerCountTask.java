/*
 * Counts followed players by reusing the team count request with the kind team_member; the url
 * shape, parsing and Result mapping are inherited, and only the event changes.
 */
package unnamed;

import com.velbetix.ycq.entities.relation.FollowCountEntity;
import com.velbetix.ycq.events.profile.UserFollowedPlayerCountEvent;

import de.greenrobot.event.EventBus;

/**
 * Fetches how many players the user set by setUserId follows.
 */
public class UserFollowedPlayerCountTask extends UserFollowedTeamCountTask {

    @Override
    protected String getKind() {
        return "team_member";
    }

    @Override
    protected Class getEventClass() {
        return UserFollowedPlayerCountEvent.class;
    }

    @Override
    protected void onResult(Result result) {
        // result.data is the FollowCountEntity.Data set by the inherited parseResult.
        EventBus.getDefault().post(new UserFollowedPlayerCountEvent(cmdId, result.code == -1, false,
                (FollowCountEntity.Data) result.data));
    }
}
