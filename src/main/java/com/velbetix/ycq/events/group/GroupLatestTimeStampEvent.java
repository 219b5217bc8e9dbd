/*
 * The constructor copies cmdId, isFromCache and isFetchingMore into the inherited BaseEvent fields
 * and keeps the timestamp status data by reference; a default-constructed event has cmdId zero,
 * both flags false and data null.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.group.GroupLatestTimeStampEntity;
import com.velbetix.ycq.events.BaseEvent;

/**
 * Event carrying the latest-timestamp status of a group.
 */
public class GroupLatestTimeStampEvent extends BaseEvent {
    public GroupLatestTimeStampEntity.Data data;

    public GroupLatestTimeStampEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, GroupLatestTimeStampEntity.Data data) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public GroupLatestTimeStampEvent() {
    }
}
