/*
 * Carries a Draft plus the inherited cmdId and the cache and paging flags, all assigned in the
 * full constructor; the no-arg constructor leaves data null.
 */
package com.velbetix.ycq.events.draft;

import com.velbetix.ycq.entities.base.Draft;
import com.velbetix.ycq.events.BaseEvent;

/**
 * Carries one draft as returned by the server.
 */
public class DraftDetailEvent extends BaseEvent {
    public Draft data;

    public DraftDetailEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, Draft data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public DraftDetailEvent() {
    }
}
