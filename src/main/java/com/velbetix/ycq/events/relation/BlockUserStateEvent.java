/*
 * Carries a BlockUserEntity.Data payload, identical in layout to BlockUserEvent, so the two are
 * told apart only by their class.
 */
package com.velbetix.ycq.events.relation;

import com.velbetix.ycq.entities.relation.BlockUserEntity;
import com.velbetix.ycq.events.BaseEvent;

public class BlockUserStateEvent extends BaseEvent {
    public BlockUserEntity.Data data;

    public BlockUserStateEvent() {
        super();
    }

    /**
     * Stores all arguments without checks.
     */
    public BlockUserStateEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                               BlockUserEntity.Data data) {
        super();
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }
}
