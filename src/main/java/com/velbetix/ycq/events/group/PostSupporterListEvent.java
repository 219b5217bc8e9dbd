/*
 * Carries a list of User objects along with the command id and the cache and fetch-more flags,
 * which the constructor assigns to BaseEvent fields.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class PostSupporterListEvent extends BaseEvent {
    public List<User> users;

    public PostSupporterListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<User> users) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.users = users;
    }

    /**
     * users stays null here.
     */
    public PostSupporterListEvent() {
    }
}
