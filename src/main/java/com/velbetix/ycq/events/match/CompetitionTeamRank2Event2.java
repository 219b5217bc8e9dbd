/*
 * Holds one CompetitionTeamRank2Entity2.Data payload, a different type from the one in
 * CompetitionTeamRank2Event, plus the three inherited request values.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.CompetitionTeamRank2Entity2;
import com.velbetix.ycq.events.BaseEvent;

public class CompetitionTeamRank2Event2 extends BaseEvent {
    public CompetitionTeamRank2Entity2.Data data;

    public CompetitionTeamRank2Event2(long cmdId, boolean isFromCache, boolean isFetchingMore,
                                     CompetitionTeamRank2Entity2.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * Leaves data null.
     */
    public CompetitionTeamRank2Event2(){}
}
