/*
 * The constructor copies cmdId and the cache and paging flags into the inherited BaseEvent fields,
 * then stores the posted message; the no-arg form leaves the defaults of zero, false and null.
 */
package com.velbetix.ycq.events.discuss;

import com.velbetix.ycq.entities.discuss.DiscussListEntity;
import com.velbetix.ycq.events.BaseEvent;

/**
 * Carries the message just posted to a competition room.
 */
public class CreateDiscussEvent extends BaseEvent {
    public DiscussListEntity.Discuss data;

    public CreateDiscussEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, DiscussListEntity.Discuss data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public CreateDiscussEvent() {
    }
}
