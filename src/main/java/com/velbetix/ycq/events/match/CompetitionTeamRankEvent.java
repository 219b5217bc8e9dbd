/*
 * Holds a list of TeamRank rows in data together with the three request values inherited from
 * BaseEvent.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.TeamRank;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class CompetitionTeamRankEvent extends BaseEvent {
    public List<TeamRank> data;

    public CompetitionTeamRankEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<TeamRank> data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * Leaves data null until it is set directly.
     */
    public CompetitionTeamRankEvent(){}
}
