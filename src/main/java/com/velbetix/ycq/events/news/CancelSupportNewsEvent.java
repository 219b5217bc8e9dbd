/*
 * Pairs a SupportNewsEntity.Data payload with the cmdId, isFromCache and isFetchingMore fields
 * inherited from BaseEvent. SupportNewsEvent and SupportNewsStateEvent carry the same payload
 * type.
 */
package com.velbetix.ycq.events.news;

import com.velbetix.ycq.entities.news.SupportNewsEntity;
import com.velbetix.ycq.events.BaseEvent;

public class CancelSupportNewsEvent extends BaseEvent {

    public SupportNewsEntity.Data data;

    public CancelSupportNewsEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, SupportNewsEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public CancelSupportNewsEvent() {}

}
