/*
 * Carries HomeTimeline entries in hotlines, with the inherited cmdId, isFromCache and
 * isFetchingMore values set by the full constructor.
 */
package com.velbetix.ycq.events.hotline;

import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class HotlineTopEvent extends BaseEvent {
    public List<HomeTimeline> hotlines;

    /**
     * The list is stored by reference, so later changes to it show through the event.
     */
    public HotlineTopEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<HomeTimeline> hotlines) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.hotlines = hotlines;
    }

    public HotlineTopEvent(){}
}
