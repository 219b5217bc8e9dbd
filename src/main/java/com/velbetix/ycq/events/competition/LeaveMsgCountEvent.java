/*
 * Wraps a UserXCountEntity.Data count payload, also used by SessionUnreadCountEvent and
 * UserCollectCountEvent, with the inherited cmdId and two flags.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.group.UserXCountEntity;
import com.velbetix.ycq.events.BaseEvent;

public class LeaveMsgCountEvent extends BaseEvent {
    public UserXCountEntity.Data data;

    public LeaveMsgCountEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                              UserXCountEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * data stays null.
     */
    public LeaveMsgCountEvent() {}
}
