/*
 * Wraps a SubscribePostCommentEntity.Data payload, a type from the group entities package, with
 * the cmdId, isFromCache and isFetchingMore fields inherited from BaseEvent. The empty constructor
 * leaves data null.
 */
package com.velbetix.ycq.events.news;

import com.velbetix.ycq.entities.group.SubscribePostCommentEntity;
import com.velbetix.ycq.events.BaseEvent;

public class SubscribeNewsCommentEvent extends BaseEvent {

    public SubscribePostCommentEntity.Data data;

    public SubscribeNewsCommentEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, SubscribePostCommentEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public SubscribeNewsCommentEvent() {}

}
