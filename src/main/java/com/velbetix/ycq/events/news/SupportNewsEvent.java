/*
 * Carries a SupportNewsEntity.Data payload plus the inherited BaseEvent fields.
 * CancelSupportNewsEvent and SupportNewsStateEvent carry the same payload type, so only the class
 * tells them apart.
 */
package com.velbetix.ycq.events.news;

import com.velbetix.ycq.entities.news.SupportNewsEntity;
import com.velbetix.ycq.events.BaseEvent;

public class SupportNewsEvent extends BaseEvent {

    public SupportNewsEntity.Data data;

    public SupportNewsEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, SupportNewsEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public SupportNewsEvent() {
    }

}
