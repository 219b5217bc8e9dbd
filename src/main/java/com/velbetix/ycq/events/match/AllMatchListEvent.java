/*
 * Wraps one AllMatchListEntity.Data object, rather than a list, together with the inherited cmdId,
 * isFromCache and isFetchingMore values.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.AllMatchListEntity;
import com.velbetix.ycq.events.BaseEvent;

public class AllMatchListEvent extends BaseEvent {
    public AllMatchListEntity.Data data;

    public AllMatchListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, AllMatchListEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * Leaves data null.
     */
    public AllMatchListEvent(){}
}
