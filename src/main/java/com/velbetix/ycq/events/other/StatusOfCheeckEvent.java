/*
 * Wraps a StatusOfCheckEntity.Data payload. The full constructor sets the inherited cmdId,
 * isFromCache and isFetchingMore fields and then data, and the empty constructor leaves data null.
 */
package com.velbetix.ycq.events.other;

import com.velbetix.ycq.entities.other.StatusOfCheckEntity;
import com.velbetix.ycq.events.BaseEvent;

public class StatusOfCheeckEvent extends BaseEvent {

    public StatusOfCheckEntity.Data data;

    public StatusOfCheeckEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, StatusOfCheckEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public StatusOfCheeckEvent() {
    }

}
