/*
 * Carries a list of HomeTimeline results together with the inherited command id, cache flag and
 * fetching-more flag, all set by the four-argument constructor.
 */
package com.velbetix.ycq.events.search;

import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class SearchEvent extends BaseEvent {
    public List<HomeTimeline> data;

    public SearchEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<HomeTimeline> data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public SearchEvent() {}
}
