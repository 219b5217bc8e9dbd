/*
 * Holds a BlockCountEntity.Data payload next to the cmdId, isFromCache and isFetchingMore fields
 * declared in BaseEvent.
 */
package com.velbetix.ycq.events.relation;

import com.velbetix.ycq.entities.relation.BlockCountEntity;
import com.velbetix.ycq.events.BaseEvent;

public class UserBlockCountEvent extends BaseEvent {
    public BlockCountEntity.Data data;

    public UserBlockCountEvent() {
        super();
    }

    /**
     * Each argument goes straight into its field; data is kept by reference.
     */
    public UserBlockCountEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                               BlockCountEntity.Data data) {
        super();
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }
}
