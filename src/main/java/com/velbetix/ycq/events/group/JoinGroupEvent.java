package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.group.JoinGroupStatusEntity;
import com.velbetix.ycq.events.BaseEvent;

/**
 * Event carrying the result of joining a group; data.group_id names the group.
 */
public class JoinGroupEvent extends BaseEvent {
    public JoinGroupStatusEntity.Data data;

    /**
     * Shares JoinGroupStatusEntity.Data with JoinGroupStatusEvent; only the event class separates
     * a join result from a status check.
     */
    public JoinGroupEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, JoinGroupStatusEntity.Data data) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * No-arg constructor leaves cmdId zero, flags false and data null.
     */
    public JoinGroupEvent() {
    }
}
