package com.velbetix.ycq.events.discuss;

import com.velbetix.ycq.entities.discuss.DiscussListEntity;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

/**
 * Carries one page of competition room messages; the list is stored as passed and may be null.
 */
public class DiscussListEvent extends BaseEvent {
    public List<DiscussListEntity.Discuss> data;

    /**
     * No copy is made, so later changes to the caller's list show through this event.
     */
    public DiscussListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<DiscussListEntity.Discuss> data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public DiscussListEvent() {
    }
}
