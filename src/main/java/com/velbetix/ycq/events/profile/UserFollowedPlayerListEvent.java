/*
 * Carries a List of Player in the data field, together with cmdId, isFromCache and isFetchingMore
 * inherited from BaseEvent.
 */
package com.velbetix.ycq.events.profile;

import com.velbetix.ycq.entities.base.Player;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class UserFollowedPlayerListEvent extends BaseEvent {
    /**
     * Same reference the constructor received; an empty or null list is stored as is.
     */
    public List<Player> data;

    public UserFollowedPlayerListEvent() {
        super();
    }

    public UserFollowedPlayerListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                                       List<Player> data) {
        super();
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }
}
