/*
 * Holds a list of HomeTimeline entries with the inherited cmdId, isFromCache and isFetchingMore
 * values.
 */
package com.velbetix.ycq.events.collect;

import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class UserCollectListEvent extends BaseEvent {
    public List<HomeTimeline> data;

    public UserCollectListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                                List<HomeTimeline> data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        // The list is kept by reference rather than copied, and null is accepted as is.
        this.data = data;
    }

    public UserCollectListEvent() {}
}
