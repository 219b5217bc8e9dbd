package com.velbetix.ycq.events.draft;

import com.velbetix.ycq.entities.base.Draft;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

/**
 * Carries the user's drafts; the list is stored as passed and may be null.
 */
public class DraftListEvent extends BaseEvent {
    public List<Draft> list;

    /**
     * The list is not copied, so changes the caller makes afterwards show through this event.
     */
    public DraftListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<Draft> list) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.list = list;
    }

    public DraftListEvent() {
    }
}
