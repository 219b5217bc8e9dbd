/*
 * Holds a single CompetitionRoundListEntity.Data payload alongside the three request values
 * inherited from BaseEvent.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.CompetitionRoundListEntity;
import com.velbetix.ycq.events.BaseEvent;

public class CompetitionRoundListEvent extends BaseEvent {
    public CompetitionRoundListEntity.Data data;

    public CompetitionRoundListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                                     CompetitionRoundListEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * Leaves data null; because data is public, a caller can still set it after building the event
     * this way.
     */
    public CompetitionRoundListEvent(){}
}
