package com.velbetix.ycq.events.visitor;

import com.velbetix.ycq.entities.visitor.GroupDiscussEntity;
import com.velbetix.ycq.events.BaseEvent;

/**
 * Event carrying the group discussion summary shown on the visitor home.
 */
public class GroupDiscussEvent extends BaseEvent {
    public GroupDiscussEntity.Data data;

    /**
     * Fills the inherited cmdId and flags so the visitor home can drop cached or unrelated replies
     * before reading data.
     */
    public GroupDiscussEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                             GroupDiscussEntity.Data data) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * No-arg constructor, used when error events are created by reflection.
     */
    public GroupDiscussEvent() {
    }
}
