/*
 * The four-argument constructor fills the inherited cmdId and flags and keeps the count data by
 * reference; after the no-arg constructor data stays null, so readers check it first.
 */
package com.velbetix.ycq.events.draft;

import com.velbetix.ycq.entities.draft.DraftCountEntity;
import com.velbetix.ycq.events.BaseEvent;

/**
 * Carries the user's draft count.
 */
public class CountDraftEvent extends BaseEvent {
    public DraftCountEntity.Data data;

    public CountDraftEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, DraftCountEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public CountDraftEvent() {
    }
}
