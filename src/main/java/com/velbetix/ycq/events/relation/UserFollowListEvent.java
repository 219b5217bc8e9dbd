/*
 * Pairs a List of User held in data with cmdId, isFromCache and isFetchingMore inherited from
 * BaseEvent.
 */
package com.velbetix.ycq.events.relation;

import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class UserFollowListEvent extends BaseEvent {
    public List<User> data;

    public UserFollowListEvent() {
        super();
    }

    /**
     * Stores the list reference unchanged; null or empty lists pass through.
     */
    public UserFollowListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                               List<User> data) {
        super();
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }
}
