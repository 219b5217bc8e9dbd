/*
 * Carries a count payload of type UserXCountEntity.Data, the same type used by
 * UserCollectCountEvent and LeaveMsgCountEvent, beside the inherited cmdId and two boolean flags.
 */
package com.velbetix.ycq.events.chat;

import com.velbetix.ycq.entities.group.UserXCountEntity;
import com.velbetix.ycq.events.BaseEvent;

public class SessionUnreadCountEvent extends BaseEvent {
    public UserXCountEntity.Data data;

    public SessionUnreadCountEvent(long cmdId,
                                   boolean isFromCache,
                                   boolean isFetchingMore,
                                   UserXCountEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * data is null when built this way.
     */
    public SessionUnreadCountEvent() {}
}
