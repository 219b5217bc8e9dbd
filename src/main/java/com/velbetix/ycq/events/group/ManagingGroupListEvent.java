/*
 * Carries a Group list in a field named data rather than groups, plus the command id and both
 * flags set on inherited BaseEvent fields.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class ManagingGroupListEvent extends BaseEvent {
    public List<Group> data;

    public ManagingGroupListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<Group> data) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * data stays null here.
     */
    public ManagingGroupListEvent() {
    }
}
