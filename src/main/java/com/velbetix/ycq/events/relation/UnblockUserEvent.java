/*
 * Carries the same BlockUserEntity.Data payload type as BlockUserEvent, plus cmdId, isFromCache
 * and isFetchingMore from BaseEvent; only the class differs.
 */
package com.velbetix.ycq.events.relation;

import com.velbetix.ycq.entities.relation.BlockUserEntity;
import com.velbetix.ycq.events.BaseEvent;

public class UnblockUserEvent extends BaseEvent {
    public BlockUserEntity.Data data;

    public UnblockUserEvent() {
        super();
    }

    /**
     * No validation; null data is kept.
     */
    public UnblockUserEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                            BlockUserEntity.Data data) {
        super();
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }
}
