/*
 * Carries a list of TeamRecord entries in data plus the inherited cmdId and the cache and
 * fetching-more flags.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.TeamRecord;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class CompetitionTeamStatisticsEvent extends BaseEvent {
    public List<TeamRecord> data;

    /**
     * The list is kept by reference, so later edits to it show through this event.
     */
    public CompetitionTeamStatisticsEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<TeamRecord> data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public CompetitionTeamStatisticsEvent(){}
}
