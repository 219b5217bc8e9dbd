/*
 * Holds a SupportNewsEntity.Data payload, the same type used by SupportNewsEvent and
 * CancelSupportNewsEvent, so only the class name distinguishes the three. The empty constructor
 * leaves data null.
 */
package com.velbetix.ycq.events.news;

import com.velbetix.ycq.entities.news.SupportNewsEntity;
import com.velbetix.ycq.events.BaseEvent;

public class SupportNewsStateEvent extends BaseEvent {

    public SupportNewsEntity.Data data;

    public SupportNewsStateEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, SupportNewsEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public SupportNewsStateEvent() {
    }

}
