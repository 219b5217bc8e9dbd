/*
 * Carries a FollowCountEntity.Data payload, the type also used by the followed player and team
 * count events, with the three BaseEvent fields.
 */
package com.velbetix.ycq.events.relation;

import com.velbetix.ycq.entities.relation.FollowCountEntity;
import com.velbetix.ycq.events.BaseEvent;

public class UserFollowCountEvent extends BaseEvent {
    public FollowCountEntity.Data data;

    /**
     * data stays null until set.
     */
    public UserFollowCountEvent() {
        super();
    }

    public UserFollowCountEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                                FollowCountEntity.Data data) {
        super();
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }
}
