/*
 * Assigns cmdId, isFromCache and isFetchingMore through super, which reaches the same inherited
 * fields as this would, then keeps the support status data; the no-arg form leaves all of them at
 * their defaults.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.group.SupportPostStatusEntity;
import com.velbetix.ycq.events.BaseEvent;

/**
 * Event carrying the result of cancelling the support of a post.
 */
public class CancelSupportPostEvent extends BaseEvent {
    public SupportPostStatusEntity.Data data;

    public CancelSupportPostEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, SupportPostStatusEntity.Data data) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public CancelSupportPostEvent() {
    }
}
