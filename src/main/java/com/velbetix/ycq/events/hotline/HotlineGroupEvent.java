/*
 * Carries a list of HomeTimeline group entries together with the three request values inherited
 * from BaseEvent, all set in one step by the full constructor.
 */
package com.velbetix.ycq.events.hotline;

import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class HotlineGroupEvent extends BaseEvent {
    public List<HomeTimeline> groups;

    public HotlineGroupEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<HomeTimeline> groups) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.groups = groups;
    }

    /**
     * Leaves groups null.
     */
    public HotlineGroupEvent(){}
}
