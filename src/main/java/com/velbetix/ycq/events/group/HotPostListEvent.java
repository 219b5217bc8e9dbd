package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

/**
 * Event carrying a page of hot posts as timeline items, possibly null.
 */
public class HotPostListEvent extends BaseEvent {
    /**
     * Hot posts arrive as HomeTimeline items, not as Post as in GroupPostListEvent.
     */
    public List<HomeTimeline> posts;

    /**
     * Fills the inherited cmdId and both flags.
     */
    public HotPostListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<HomeTimeline> posts) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.posts = posts;
    }

    /**
     * No-arg constructor leaves cmdId zero, flags false and posts null.
     */
    public HotPostListEvent() {
    }
}
