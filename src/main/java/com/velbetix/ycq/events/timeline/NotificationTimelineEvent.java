/*
 * Carries a list of NotificationTimeline items plus the inherited command id, cache flag and
 * fetching-more flag, copied unchanged by the four-argument constructor.
 */
package com.velbetix.ycq.events.timeline;

import com.velbetix.ycq.entities.timeline.NotificationTimeline;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class NotificationTimelineEvent extends BaseEvent {
    public List<NotificationTimeline> data;

    public NotificationTimelineEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<NotificationTimeline> data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * Leaves data null.
     */
    public NotificationTimelineEvent() {}
}
