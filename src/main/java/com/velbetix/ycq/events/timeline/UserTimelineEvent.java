/*
 * Carries a list of HomeTimeline entries, the same element type as the home timeline and search
 * events, with the inherited command id and cache and fetching-more flags.
 */
package com.velbetix.ycq.events.timeline;

import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class UserTimelineEvent extends BaseEvent{
    public List<HomeTimeline> data;

    public UserTimelineEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<HomeTimeline> data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public UserTimelineEvent() {}
}
