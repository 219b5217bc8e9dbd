/*
 * Wraps a FollowingStatusEntity.Data payload, a different type from the FollowUserEntity.Data in
 * FollowUserEvent, with the three BaseEvent fields.
 */
package com.velbetix.ycq.events.relation;

import com.velbetix.ycq.entities.relation.FollowingStatusEntity;
import com.velbetix.ycq.events.BaseEvent;

public class FollowUserStateEvent extends BaseEvent {
    public FollowingStatusEntity.Data data;

    public FollowUserStateEvent() {
        super();
    }

    /**
     * Assignments follow super(), so the passed values replace whatever BaseEvent's constructor
     * set.
     */
    public FollowUserStateEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                                FollowingStatusEntity.Data data) {
        super();
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }
}
