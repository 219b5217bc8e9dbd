/*
 * Tells subscribers whether the current user has joined a group, using the same
 * JoinGroupStatusEntity.Data payload that JoinGroupEvent carries after a join.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.group.JoinGroupStatusEntity;
import com.velbetix.ycq.events.BaseEvent;

/**
 * Event telling whether the current user has joined a group.
 */
public class JoinGroupStatusEvent extends BaseEvent {
    public JoinGroupStatusEntity.Data data;

    /**
     * Sets the inherited request fields before the payload, so a subscriber can drop replies that
     * are cached or answer another request.
     */
    public JoinGroupStatusEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, JoinGroupStatusEntity.Data data) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public JoinGroupStatusEvent() {
    }
}
