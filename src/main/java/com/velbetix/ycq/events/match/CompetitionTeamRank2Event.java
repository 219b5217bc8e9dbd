/*
 * Wraps a single CompetitionTeamRank2Entity.Data payload with the inherited cmdId, isFromCache and
 * isFetchingMore values.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.CompetitionTeamRank2Entity;
import com.velbetix.ycq.events.BaseEvent;

public class CompetitionTeamRank2Event extends BaseEvent {
    public CompetitionTeamRank2Entity.Data data;

    /**
     * Stores the payload reference directly without copying it, so changes to that object stay
     * visible through the event.
     */
    public CompetitionTeamRank2Event(long cmdId, boolean isFromCache, boolean isFetchingMore,
                                     CompetitionTeamRank2Entity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public CompetitionTeamRank2Event(){}
}
