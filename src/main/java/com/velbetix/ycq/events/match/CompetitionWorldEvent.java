/*
 * Wraps a list of CompetitionWorldEntity.AreaBig items, a nested type of that entity, with the
 * inherited cmdId, isFromCache and isFetchingMore values.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.CompetitionWorldEntity;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class CompetitionWorldEvent extends BaseEvent {
    public List<CompetitionWorldEntity.AreaBig> data;

    public CompetitionWorldEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<CompetitionWorldEntity.AreaBig> data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * Leaves data null.
     */
    public CompetitionWorldEvent(){}
}
