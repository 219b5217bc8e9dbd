/*
 * Bundles a CollectStateEntity.Data payload with the inherited cmdId, isFromCache and
 * isFetchingMore, every value copied directly from the constructor arguments.
 */
package com.velbetix.ycq.events.collect;

import com.velbetix.ycq.entities.collect.CollectStateEntity;
import com.velbetix.ycq.events.BaseEvent;

public class CollectStateEvent extends BaseEvent {
    public CollectStateEntity.Data data;

    public CollectStateEvent(long cmdId,
                             boolean isFromCache,
                             boolean isFetchingMore,
                             CollectStateEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * Field defaults apply: data stays null.
     */
    public CollectStateEvent() {}
}
