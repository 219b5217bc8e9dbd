/*
 * Carries a SupportPostStatusEntity.Data payload alongside the inherited cmdId, isFromCache and
 * isFetchingMore, all assigned unchanged by the four-argument constructor.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.group.SupportPostStatusEntity;
import com.velbetix.ycq.events.BaseEvent;

public class CancelSupportCompetitionPostEvent extends BaseEvent {
    public SupportPostStatusEntity.Data data;

    public CancelSupportCompetitionPostEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, SupportPostStatusEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * Leaves data null.
     */
    public CancelSupportCompetitionPostEvent() {}
}
