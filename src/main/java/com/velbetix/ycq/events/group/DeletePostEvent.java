package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.BaseEvent;

/**
 * Event carrying the result of deleting a post; only the base entity is carried.
 */
public class DeletePostEvent extends BaseEvent {
    /**
     * Only the base entity is kept; the deleted post itself is not sent back with the event.
     */
    public BaseEntity data;

    public DeletePostEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, BaseEntity data) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * No-arg constructor leaves cmdId zero, flags false and data null.
     */
    public DeletePostEvent() {
    }
}
