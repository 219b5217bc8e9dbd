package com.velbetix.ycq.events.draft;

import com.velbetix.ycq.entities.draft.DraftChangeEntity;
import com.velbetix.ycq.events.BaseEvent;

/**
 * Tells that a draft was updated; data is null when the draft was saved locally.
 */
public class UpdateDraftEvent extends BaseEvent {
    /**
     * A null data is valid here and marks a local save; subscribers must not take it as a failure.
     */
    public DraftChangeEntity.Data data;

    public UpdateDraftEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, DraftChangeEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public UpdateDraftEvent() {
    }
}
