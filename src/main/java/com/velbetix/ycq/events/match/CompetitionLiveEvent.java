/*
 * Holds one CompetitionLiveEntity.Data object in data, next to the three request values inherited
 * from BaseEvent.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.CompetitionLiveEntity;
import com.velbetix.ycq.events.BaseEvent;

public class CompetitionLiveEvent extends BaseEvent {
    public CompetitionLiveEntity.Data data;

    public CompetitionLiveEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, CompetitionLiveEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * The empty constructor leaves data null.
     */
    public CompetitionLiveEvent(){}
}
