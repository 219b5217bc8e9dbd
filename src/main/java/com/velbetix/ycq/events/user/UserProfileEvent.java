/*
 * Carries one User in user with the inherited command id and cache and fetching-more flags; the
 * no-argument constructor leaves user null.
 */
package com.velbetix.ycq.events.user;

import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.BaseEvent;

public class UserProfileEvent extends BaseEvent{
    public User user;

    public UserProfileEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, User user) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.user = user;
    }

    public UserProfileEvent() {}
}
