/*
 * Wraps a UserXCountEntity.Data count payload, shared with SessionUnreadCountEvent and
 * LeaveMsgCountEvent, together with the inherited cmdId and two flags.
 */
package com.velbetix.ycq.events.collect;

import com.velbetix.ycq.entities.group.UserXCountEntity;
import com.velbetix.ycq.events.BaseEvent;

public class UserCollectCountEvent extends BaseEvent {
    public UserXCountEntity.Data data;

    public UserCollectCountEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                                 UserXCountEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * data is left null.
     */
    public UserCollectCountEvent() {}
}
