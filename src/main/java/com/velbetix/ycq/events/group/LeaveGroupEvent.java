/*
 * Wraps a single JoinGroupStatusEntity.Data result together with the command id and the cache and
 * fetch-more flags, which are written into inherited BaseEvent fields.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.group.JoinGroupStatusEntity;
import com.velbetix.ycq.events.BaseEvent;

public class LeaveGroupEvent extends BaseEvent {
    public JoinGroupStatusEntity.Data data;

    public LeaveGroupEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, JoinGroupStatusEntity.Data data) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * data stays null here.
     */
    public LeaveGroupEvent() {
    }
}
