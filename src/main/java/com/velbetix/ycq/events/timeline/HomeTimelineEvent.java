/*
 * Pairs a list of HomeTimeline entries with the inherited command id, cache flag and fetching-more
 * flag; the constructor stores the list as passed, null included.
 */
package com.velbetix.ycq.events.timeline;

import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class HomeTimelineEvent extends BaseEvent {
    public List<HomeTimeline> data;

    public HomeTimelineEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<HomeTimeline> data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public HomeTimelineEvent() {}
}
