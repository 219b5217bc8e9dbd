/*
 * Wraps a single Group object with the command id and the cache and fetch-more flags, which the
 * constructor assigns to inherited BaseEvent fields.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.events.BaseEvent;

public class UpdateGroupEvent extends BaseEvent {

    public Group group;

    public UpdateGroupEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, Group group) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.group = group;
    }

    /**
     * group stays null here.
     */
    public UpdateGroupEvent() {
    }
}
