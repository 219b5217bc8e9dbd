/*
 * Holds a UserXCountEntity.Data payload alongside the inherited command id and cache and
 * fetching-more flags, each set straight from the constructor arguments without checks.
 */
package com.velbetix.ycq.events.timeline;

import com.velbetix.ycq.entities.group.UserXCountEntity;
import com.velbetix.ycq.events.BaseEvent;

public class CompetitionUnreadCountEvent extends BaseEvent {
    public UserXCountEntity.Data data;

    public CompetitionUnreadCountEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, UserXCountEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public CompetitionUnreadCountEvent() {}
}
