/*
 * Holds a FollowUserEntity.Data payload, shared with UnfollowUserEvent, alongside the inherited
 * cmdId, isFromCache and isFetchingMore.
 */
package com.velbetix.ycq.events.relation;

import com.velbetix.ycq.entities.relation.FollowUserEntity;
import com.velbetix.ycq.events.BaseEvent;

public class FollowUserEvent extends BaseEvent {
    public FollowUserEntity.Data data;

    public FollowUserEvent() {
        super();
    }

    /**
     * No explicit super() here, but Java still runs BaseEvent's no-argument constructor first.
     */
    public FollowUserEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                           FollowUserEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }
}
