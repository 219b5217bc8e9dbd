/*
 * Holds a list of Post items plus the inherited cmdId, isFromCache and isFetchingMore, all
 * assigned straight through.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class CompetitionPostListEvent extends BaseEvent {
    public List<Post> data;

    public CompetitionPostListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<Post> data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * data remains null here.
     */
    public CompetitionPostListEvent() {}
}
