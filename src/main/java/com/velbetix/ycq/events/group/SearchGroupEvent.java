/*
 * Carries a list of Group results with the command id and both flags, which the constructor writes
 * into inherited BaseEvent fields.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class SearchGroupEvent extends BaseEvent {
    public List<Group> groups;

    public SearchGroupEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<Group> groups) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.groups = groups;
    }

    /**
     * groups stays null here.
     */
    public SearchGroupEvent() {
    }
}
