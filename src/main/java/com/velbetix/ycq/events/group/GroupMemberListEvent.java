package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

/**
 * Event carrying a page of the members of a group, possibly null.
 */
public class GroupMemberListEvent extends BaseEvent {
    public List<User> users;

    /**
     * Stores the list reference as given and fills the inherited cmdId, isFromCache and
     * isFetchingMore for subscribers to filter on.
     */
    public GroupMemberListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<User> users) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.users = users;
    }

    /**
     * No-arg constructor leaves cmdId zero, flags false and users null.
     */
    public GroupMemberListEvent() {
    }
}
