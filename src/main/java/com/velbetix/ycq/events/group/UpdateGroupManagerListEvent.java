/*
 * Wraps an UpdateGroupManagerListEntity.Data payload together with the command id and the cache
 * and fetch-more flags, which the constructor stores in inherited BaseEvent fields.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.group.UpdateGroupManagerListEntity;
import com.velbetix.ycq.events.BaseEvent;

public class UpdateGroupManagerListEvent extends BaseEvent {
    public UpdateGroupManagerListEntity.Data data;

    public UpdateGroupManagerListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, UpdateGroupManagerListEntity.Data data) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * data stays null here.
     */
    public UpdateGroupManagerListEvent() {
    }
}
