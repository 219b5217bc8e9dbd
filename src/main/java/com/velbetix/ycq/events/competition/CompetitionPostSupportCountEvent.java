/*
 * Wraps a GroupPostCountEntity.Data payload with the inherited cmdId and two boolean flags, each
 * copied unchanged from the constructor arguments.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.group.GroupPostCountEntity;
import com.velbetix.ycq.events.BaseEvent;

public class CompetitionPostSupportCountEvent extends BaseEvent {
    public GroupPostCountEntity.Data data;

    public CompetitionPostSupportCountEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, GroupPostCountEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * Builds an event whose data is null.
     */
    public CompetitionPostSupportCountEvent() {}
}
