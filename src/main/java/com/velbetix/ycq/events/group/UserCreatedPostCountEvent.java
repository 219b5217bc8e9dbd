/*
 * Shares the UserXCountEntity.Data payload with the other user count events, and the constructor
 * also sets the command id and both flags.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.group.UserXCountEntity;
import com.velbetix.ycq.events.BaseEvent;

public class UserCreatedPostCountEvent extends BaseEvent {
    public UserXCountEntity.Data data;

    public UserCreatedPostCountEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, UserXCountEntity.Data data) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * data stays null here.
     */
    public UserCreatedPostCountEvent() {
    }
}
