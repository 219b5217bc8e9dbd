/*
 * Wraps a GroupPostCountEntity.Data payload together with the command id and the cache and
 * fetch-more flags, which are written into inherited BaseEvent fields.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.group.GroupPostCountEntity;
import com.velbetix.ycq.events.BaseEvent;

public class PostSupportCountEvent extends BaseEvent{
    public GroupPostCountEntity.Data data;

    public PostSupportCountEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, GroupPostCountEntity.Data data) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * data stays null here.
     */
    public PostSupportCountEvent() {
    }
}
