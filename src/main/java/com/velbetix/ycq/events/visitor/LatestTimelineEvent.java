package com.velbetix.ycq.events.visitor;

import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

/**
 * Event carrying the latest topics shown on the visitor home.
 */
public class LatestTimelineEvent extends BaseEvent {
    public List<HomeTimeline> hotlines;

    /**
     * Keeps the list by reference and fills the inherited cmdId and flags, which subscribers
     * compare with their request.
     */
    public LatestTimelineEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                               List<HomeTimeline> hotlines) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.hotlines = hotlines;
    }

    /**
     * No-arg constructor, used when error events are created by reflection.
     */
    public LatestTimelineEvent() {
    }
}
