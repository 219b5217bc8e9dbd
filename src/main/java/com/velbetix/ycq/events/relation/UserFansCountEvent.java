/*
 * Wraps a FansCountEntity.Data payload with the cmdId, isFromCache and isFetchingMore fields
 * inherited from BaseEvent.
 */
package com.velbetix.ycq.events.relation;

import com.velbetix.ycq.entities.relation.FansCountEntity;
import com.velbetix.ycq.events.BaseEvent;

public class UserFansCountEvent extends BaseEvent {
    public FansCountEntity.Data data;

    public UserFansCountEvent() {
        super();
    }

    /**
     * Copies the four arguments into fields without null checks or defensive copies.
     */
    public UserFansCountEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                              FansCountEntity.Data data) {
        super();
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }
}
