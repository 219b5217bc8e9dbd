/*
 * Carries a list of HistoryCupEntity.Competition items plus the inherited cmdId, isFromCache and
 * isFetchingMore values.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.match.HistoryCupEntity;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class HistoryCupEvent extends BaseEvent {
    public List<HistoryCupEntity.Competition> data;

    public HistoryCupEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                                      List<HistoryCupEntity.Competition> data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        // The caller's list is stored by reference; null or empty lists pass through unchanged.
        this.data = data;
    }

    public HistoryCupEvent() {}
}
