/*
 * Wraps a SubscribePostCommentEntity.Data payload together with the command id and the cache and
 * fetch-more flags, which the constructor stores in inherited BaseEvent fields.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.group.SubscribePostCommentEntity;
import com.velbetix.ycq.events.BaseEvent;

public class SubscribePostCommentEvent extends BaseEvent {
    public SubscribePostCommentEntity.Data data;

    public SubscribePostCommentEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, SubscribePostCommentEntity.Data data) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * data stays null here.
     */
    public SubscribePostCommentEvent() {
    }
}
