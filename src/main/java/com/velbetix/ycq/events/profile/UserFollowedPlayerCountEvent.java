/*
 * Holds a FollowCountEntity.Data payload, the same type used by UserFollowedTeamCountEvent and
 * UserFollowCountEvent, next to the three BaseEvent fields.
 */
package com.velbetix.ycq.events.profile;

import com.velbetix.ycq.entities.relation.FollowCountEntity;
import com.velbetix.ycq.events.BaseEvent;

public class UserFollowedPlayerCountEvent extends BaseEvent {
    public FollowCountEntity.Data data;

    public UserFollowedPlayerCountEvent() {
        super();
    }

    /**
     * Copies all four arguments straight into fields with no validation.
     */
    public UserFollowedPlayerCountEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                                        FollowCountEntity.Data data) {
        super();
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }
}
