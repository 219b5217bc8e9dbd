/*
 * Carries a BaseEntity result and the inherited cmdId and flags, mirroring CollectEvent field for
 * field; the class type is what distinguishes the two.
 */
package com.velbetix.ycq.events.collect;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.BaseEvent;

public class UncollectEvent extends BaseEvent {
    public BaseEntity data;

    public UncollectEvent(long cmdId,
                          boolean isFromCache,
                          boolean isFetchingMore,
                          BaseEntity data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * Builds an event with data null.
     */
    public UncollectEvent() {}
}
