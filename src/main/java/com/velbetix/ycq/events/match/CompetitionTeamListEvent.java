/*
 * Carries a list of Team objects in data together with the inherited cmdId and the cache and
 * fetching-more flags.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class CompetitionTeamListEvent extends BaseEvent {
    public List<Team> data;

    public CompetitionTeamListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<Team> data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * Leaves data null.
     */
    public CompetitionTeamListEvent(){}
}
