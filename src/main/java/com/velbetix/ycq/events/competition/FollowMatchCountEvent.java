/*
 * Carries a FollowCountEntity.Data count payload with the inherited cmdId, isFromCache and
 * isFetchingMore, each assigned unchanged.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.relation.FollowCountEntity;
import com.velbetix.ycq.events.BaseEvent;

public class FollowMatchCountEvent extends BaseEvent {
    public FollowCountEntity.Data data;

    public FollowMatchCountEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, FollowCountEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * Leaves data null.
     */
    public FollowMatchCountEvent() {}
}
