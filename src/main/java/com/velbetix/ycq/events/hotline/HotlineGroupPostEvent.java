/*
 * Wraps a list of HomeTimeline group posts plus the inherited cmdId, isFromCache and
 * isFetchingMore values.
 */
package com.velbetix.ycq.events.hotline;

import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class HotlineGroupPostEvent extends BaseEvent {
    public List<HomeTimeline> groupPosts;

    /**
     * Stores the given list reference as is, with no copy or null check.
     */
    public HotlineGroupPostEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<HomeTimeline> groupPosts) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.groupPosts = groupPosts;
    }

    public HotlineGroupPostEvent(){}
}
