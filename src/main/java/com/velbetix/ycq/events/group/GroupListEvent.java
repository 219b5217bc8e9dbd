/*
 * The list is kept by reference, not copied, so later changes to the caller's list show through
 * groups; the constructor also sets the inherited cmdId and the cache and paging flags.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

/**
 * Event carrying a page of groups (created or recommended), possibly null.
 */
public class GroupListEvent extends BaseEvent {
    public List<Group> groups;

    public GroupListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<Group> groups) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.groups = groups;
    }

    public GroupListEvent() {
    }
}
