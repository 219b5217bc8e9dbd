package com.velbetix.ycq.events.draft;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.BaseEvent;

/**
 * Tells that a draft was deleted; baseEntity holds the server's result, or null for a local delete.
 */
public class DeleteDraftEvent extends BaseEvent {
    /**
     * Only the base reply is carried; null means a local delete, not a failure, so check it before
     * reading.
     */
    public BaseEntity baseEntity;

    public DeleteDraftEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, BaseEntity baseEntity) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.baseEntity = baseEntity;
    }

    public DeleteDraftEvent() {
    }
}
