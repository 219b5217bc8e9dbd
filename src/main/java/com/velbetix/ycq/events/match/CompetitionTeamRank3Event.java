/*
 * Carries the same CompetitionTeamRank2Entity.Data payload type as CompetitionTeamRank2Event, with
 * the inherited cmdId and flags; the two classes differ only in name.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.CompetitionTeamRank2Entity;
import com.velbetix.ycq.events.BaseEvent;

public class CompetitionTeamRank3Event extends BaseEvent {
    public CompetitionTeamRank2Entity.Data data;

    public CompetitionTeamRank3Event(long cmdId, boolean isFromCache, boolean isFetchingMore,
                                     CompetitionTeamRank2Entity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * Leaves data null.
     */
    public CompetitionTeamRank3Event(){}
}
