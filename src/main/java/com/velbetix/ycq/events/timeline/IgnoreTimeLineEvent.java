/*
 * Carries a BaseEntity result with the inherited command id and cache and fetching-more flags; the
 * constructor parameter e is stored in baseEntity.
 */
package com.velbetix.ycq.events.timeline;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.BaseEvent;

public class IgnoreTimeLineEvent extends BaseEvent {
    public BaseEntity baseEntity;

    public IgnoreTimeLineEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, BaseEntity e) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.baseEntity = e;
    }

    public IgnoreTimeLineEvent() {}
}
