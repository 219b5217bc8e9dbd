package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.group.GroupPostCountEntity;
import com.velbetix.ycq.events.BaseEvent;

/**
 * Event carrying the count of posts added to a group after a given time.
 */
public class GroupNewPostCountEvent extends BaseEvent {
    /**
     * Shares its data type with GroupPostCountEvent and GroupMemberCountEvent, so subscribers tell
     * them apart by event class.
     */
    public GroupPostCountEntity.Data data;

    /**
     * Fills the inherited request fields.
     */
    public GroupNewPostCountEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, GroupPostCountEntity.Data data) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * No-arg constructor leaves cmdId zero, flags false and data null.
     */
    public GroupNewPostCountEvent() {
    }
}
