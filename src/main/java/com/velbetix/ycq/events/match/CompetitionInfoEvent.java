/*
 * Wraps a single CompetitionInfoEntity.Data payload together with the inherited cmdId, isFromCache
 * and isFetchingMore values.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.CompetitionInfoEntity;
import com.velbetix.ycq.events.BaseEvent;

public class CompetitionInfoEvent extends BaseEvent {
    public CompetitionInfoEntity.Data data;

    /**
     * Assigns all four fields in one step without copying or checking the payload.
     */
    public CompetitionInfoEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, CompetitionInfoEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public CompetitionInfoEvent(){}
}
