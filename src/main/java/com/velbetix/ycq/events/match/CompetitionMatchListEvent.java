/*
 * Wraps one CompetitionMatchListEntity.Data payload with the inherited cmdId, isFromCache and
 * isFetchingMore values.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.CompetitionMatchListEntity;
import com.velbetix.ycq.events.BaseEvent;

public class CompetitionMatchListEvent extends BaseEvent {
    public CompetitionMatchListEntity.Data data;

    /**
     * All four values are assigned directly; no field is validated, so null data is accepted.
     */
    public CompetitionMatchListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, CompetitionMatchListEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public CompetitionMatchListEvent(){}
}
