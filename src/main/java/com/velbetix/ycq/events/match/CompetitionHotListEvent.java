/*
 * Carries a list of Competition entries in data plus the inherited cmdId and the cache and
 * fetching-more flags.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.Competition;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class CompetitionHotListEvent extends BaseEvent {
    public List<Competition> data;

    public CompetitionHotListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<Competition> data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * Leaves data null until a caller assigns it directly, since the field is public.
     */
    public CompetitionHotListEvent(){}
}
