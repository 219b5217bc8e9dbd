/*
 * Wraps a list of CompetitionTimeline items with the inherited command id, cache flag and
 * fetching-more flag, which the four-argument constructor copies in unchanged.
 */
package com.velbetix.ycq.events.timeline;

import com.velbetix.ycq.entities.timeline.CompetitionTimeline;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class CompetitionTimelineEvent extends BaseEvent {
    public List<CompetitionTimeline> data;

    public CompetitionTimelineEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<CompetitionTimeline> data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * Leaves data null.
     */
    public CompetitionTimelineEvent() {}
}
