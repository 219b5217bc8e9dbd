/*
 * Wraps a plain BaseEntity in data, rather than a more specific entity type, together with the
 * inherited cmdId, isFromCache and isFetchingMore values.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.BaseEvent;

public class DeleteLeaveMsgEvent extends BaseEvent {
    public BaseEntity data;

    public DeleteLeaveMsgEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, BaseEntity data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public DeleteLeaveMsgEvent(){}
}
