/*
 * Carries a plain BaseEntity rather than a nested Data type or a list, along with the three
 * inherited BaseEvent fields set by the full constructor.
 */
package com.velbetix.ycq.events.other;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.BaseEvent;

public class ComplainEvent extends BaseEvent {

    public BaseEntity data;

    public ComplainEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, BaseEntity data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public ComplainEvent() {
    }

}
