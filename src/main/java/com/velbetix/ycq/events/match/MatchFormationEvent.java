/*
 * Holds a single MatchFormationEntity.Data payload together with the three request values
 * inherited from BaseEvent.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.MatchFormationEntity;
import com.velbetix.ycq.events.BaseEvent;

public class MatchFormationEvent extends BaseEvent {
    public MatchFormationEntity.Data data;

    /**
     * Stores the payload as given, with no copy or null check.
     */
    public MatchFormationEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, MatchFormationEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public MatchFormationEvent(){}
}
