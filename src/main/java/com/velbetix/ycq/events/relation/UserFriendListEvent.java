/*
 * Holds a List of User in data together with the three fields inherited from BaseEvent, laid out
 * like the other user list events.
 */
package com.velbetix.ycq.events.relation;

import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class UserFriendListEvent extends BaseEvent {
    public List<User> data;

    public UserFriendListEvent() {
        super();
    }

    /**
     * No validation of any argument.
     */
    public UserFriendListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                               List<User> data) {
        super();
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }
}
