/*
 * Holds one Post result with the inherited cmdId, isFromCache and isFetchingMore, each set
 * directly from the constructor.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.events.BaseEvent;

public class CompetitionPostDetailEvent extends BaseEvent {
    public Post data;

    public CompetitionPostDetailEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, Post data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * Leaves data null.
     */
    public CompetitionPostDetailEvent() {}
}
