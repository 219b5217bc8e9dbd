/*
 * Pairs a users list of HomeTimeline entries with the three request values inherited from
 * BaseEvent.
 */
package com.velbetix.ycq.events.hotline;

import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class HotlineUserEvent extends BaseEvent {
    public List<HomeTimeline> users;

    public HotlineUserEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<HomeTimeline> users) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.users = users;
    }

    /**
     * Leaves users null; only the full constructor assigns fields.
     */
    public HotlineUserEvent(){}
}
