/*
 * Carries a list of User objects in users with the inherited command id and cache and
 * fetching-more flags, the same shape as the user search event.
 */
package com.velbetix.ycq.events.user;

import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class UserListEvent extends BaseEvent{
    public List<User> users;

    public UserListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<User> users) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.users = users;
    }

    public UserListEvent() {}
}
