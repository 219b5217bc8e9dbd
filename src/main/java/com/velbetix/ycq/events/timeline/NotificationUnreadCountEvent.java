/*
 * Holds a UserXCountEntity.Data payload with the inherited command id and cache and fetching-more
 * flags, the same shape as the competition unread-count event.
 */
package com.velbetix.ycq.events.timeline;

import com.velbetix.ycq.entities.group.UserXCountEntity;
import com.velbetix.ycq.events.BaseEvent;

public class NotificationUnreadCountEvent extends BaseEvent {
    public UserXCountEntity.Data data;

    public NotificationUnreadCountEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, UserXCountEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public NotificationUnreadCountEvent() {}
}
