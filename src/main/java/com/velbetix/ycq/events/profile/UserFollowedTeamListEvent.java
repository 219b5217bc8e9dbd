/*
 * Carries a List of Team in data, with the long cmdId and the two boolean fields inherited from
 * BaseEvent.
 */
package com.velbetix.ycq.events.profile;

import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class UserFollowedTeamListEvent extends BaseEvent {
    public List<Team> data;

    public UserFollowedTeamListEvent() {
        super();
    }

    /**
     * The list reference is stored unchanged, so null or empty passes through.
     */
    public UserFollowedTeamListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                                     List<Team> data) {
        super();
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }
}
