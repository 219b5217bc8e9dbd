package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.group.GroupSearchMemberModel;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

/**
 * Event carrying a page of member search hits inside a group, possibly null.
 */
public class GroupSearchMemberEvent extends BaseEvent {
    /**
     * Hits are GroupSearchMemberModel, not User as in the member and manager list events.
     */
    public List<GroupSearchMemberModel> users;

    /**
     * Copies cmdId and both flags onto the inherited fields.
     */
    public GroupSearchMemberEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<GroupSearchMemberModel> users) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.users = users;
    }

    /**
     * No-arg constructor leaves cmdId zero, flags false and users null.
     */
    public GroupSearchMemberEvent() {
    }
}
