/*
 * Wraps a PostShareEntity.Data payload with the command id and the cache and fetch-more flags,
 * which are assigned to inherited BaseEvent fields.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.group.PostShareEntity;
import com.velbetix.ycq.events.BaseEvent;

public class SharePostEvent extends BaseEvent {
    public PostShareEntity.Data data;

    public SharePostEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, PostShareEntity.Data data) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * data stays null here.
     */
    public SharePostEvent() {
    }
}
