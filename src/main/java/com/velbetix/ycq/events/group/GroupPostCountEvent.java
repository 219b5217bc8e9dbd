/*
 * Carries a group's total post count as GroupPostCountEntity.Data, the same payload type as the
 * member and new-post count events, plus the inherited request fields.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.group.GroupPostCountEntity;
import com.velbetix.ycq.events.BaseEvent;

/**
 * Event carrying the total post count of a group.
 */
public class GroupPostCountEvent extends BaseEvent {
    public GroupPostCountEntity.Data data;

    public GroupPostCountEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, GroupPostCountEntity.Data data) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * Sets no field here, so data stays null and only what BaseEvent itself sets applies.
     */
    public GroupPostCountEvent() {
    }
}
