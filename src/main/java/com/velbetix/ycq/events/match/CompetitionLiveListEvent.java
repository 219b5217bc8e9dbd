/*
 * Carries a list of Model.CompetitionLive items, a nested type from the hotline entity package,
 * plus the inherited cmdId and flags.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.hotline.Model;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class CompetitionLiveListEvent extends BaseEvent {
    public List<Model.CompetitionLive> data;

    /**
     * Stores the list reference as given.
     */
    public CompetitionLiveListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<Model.CompetitionLive> data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public CompetitionLiveListEvent(){}
}
