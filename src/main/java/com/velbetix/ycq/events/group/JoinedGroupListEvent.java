/*
 * Holds a list of Group objects along with the command id and the cache and fetch-more flags,
 * which the constructor stores in inherited BaseEvent fields.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class JoinedGroupListEvent extends BaseEvent {
    public List<Group> groups;

    public JoinedGroupListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<Group> groups) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.groups = groups;
    }

    /**
     * Leaves groups null until a caller assigns it.
     */
    public JoinedGroupListEvent() {
    }
}
