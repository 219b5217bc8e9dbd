/*
 * Pairs a BlockUserEntity.Data payload with cmdId, isFromCache and isFetchingMore from BaseEvent;
 * BlockUserStateEvent and UnblockUserEvent carry the same payload type.
 */
package com.velbetix.ycq.events.relation;

import com.velbetix.ycq.entities.relation.BlockUserEntity;
import com.velbetix.ycq.events.BaseEvent;

public class BlockUserEvent extends BaseEvent {
    public BlockUserEntity.Data data;

    /**
     * data starts null until assigned.
     */
    public BlockUserEvent() {
        super();
    }

    public BlockUserEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                          BlockUserEntity.Data data) {
        super();
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }
}
