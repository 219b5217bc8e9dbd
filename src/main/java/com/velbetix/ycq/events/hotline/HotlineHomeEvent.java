/*
 * Holds HomeTimeline entries in hotlines alongside the inherited cmdId, cache and fetching-more
 * flags.
 */
package com.velbetix.ycq.events.hotline;

import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class HotlineHomeEvent extends BaseEvent {
    public List<HomeTimeline> hotlines;

    public HotlineHomeEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<HomeTimeline> hotlines) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.hotlines = hotlines;
    }

    /**
     * The no-argument form leaves hotlines null and assigns none of the inherited fields.
     */
    public HotlineHomeEvent(){}
}
