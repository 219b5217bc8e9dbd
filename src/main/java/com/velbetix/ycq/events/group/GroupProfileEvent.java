/*
 * Delivers one group's profile on the event bus, tagged with the command id and with whether it
 * came from cache or from a fetch of more.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.events.BaseEvent;

/**
 * Event carrying the profile of one group, possibly null.
 */
public class GroupProfileEvent extends BaseEvent {
    public Group group;

    /**
     * Copies the three inherited fields first; the group may be null, so subscribers check it
     * before use.
     */
    public GroupProfileEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, Group group) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.group = group;
    }

    public GroupProfileEvent() {
    }
}
