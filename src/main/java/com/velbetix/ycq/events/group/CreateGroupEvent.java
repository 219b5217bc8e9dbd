package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.events.BaseEvent;

/**
 * Event carrying the group created by the current user, possibly null.
 */
public class CreateGroupEvent extends BaseEvent {
    /**
     * The Group is held as given, not copied, so changes to it after construction show here too.
     */
    public Group group;

    public CreateGroupEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, Group group) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.group = group;
    }

    /**
     * No-arg constructor leaves cmdId zero, flags false and group null.
     */
    public CreateGroupEvent() {
    }
}
