package com.velbetix.ycq.events.discuss;

import com.velbetix.ycq.entities.group.UserXCountEntity;
import com.velbetix.ycq.events.BaseEvent;

/**
 * Carries the unread message count of a competition room, reusing the shared user count data.
 */
public class DiscussUnreadCountEvent extends BaseEvent {
    /**
     * Shares UserXCountEntity.Data with other count replies, so a change to that type affects this
     * event too.
     */
    public UserXCountEntity.Data data;

    public DiscussUnreadCountEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, UserXCountEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public DiscussUnreadCountEvent() {
    }
}
