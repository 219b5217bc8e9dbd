/*
 * Holds a plain BaseEntity result plus the inherited cmdId and flags; UncollectEvent has the
 * identical layout, so only the class tells them apart.
 */
package com.velbetix.ycq.events.collect;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.BaseEvent;

public class CollectEvent extends BaseEvent {
    public BaseEntity data;

    public CollectEvent(long cmdId,
                        boolean isFromCache,
                        boolean isFetchingMore,
                        BaseEntity data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * Leaves data null.
     */
    public CollectEvent() {}
}
