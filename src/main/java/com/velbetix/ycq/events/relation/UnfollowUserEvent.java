/*
 * Carries a FollowUserEntity.Data payload, the same type FollowUserEvent uses, with the inherited
 * cmdId, isFromCache and isFetchingMore.
 */
package com.velbetix.ycq.events.relation;

import com.velbetix.ycq.entities.relation.FollowUserEntity;
import com.velbetix.ycq.events.BaseEvent;

public class UnfollowUserEvent extends BaseEvent {
    public FollowUserEntity.Data data;

    /**
     * Leaves data null for later assignment to the public field.
     */
    public UnfollowUserEvent() {
        super();
    }

    public UnfollowUserEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                             FollowUserEntity.Data data) {
        super();
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }
}
