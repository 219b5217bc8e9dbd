package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.CompetitionLiveEntity;
import com.velbetix.ycq.events.BaseEvent;

/**
 * data is private with no getter here, so subscribers cannot read the payload through this class.
 */
public class CompetitionLiveEvent extends BaseEvent {
    private CompetitionLiveEntity.Data data;

    public CompetitionLiveEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, CompetitionLiveEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * No-arg form leaves data null.
     */
    public CompetitionLiveEvent(){}
}
