/*
 * Carries StickEntity.Data, as the stick and stick-status events do, together with the command id
 * and both flags set on BaseEvent.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.group.StickEntity;
import com.velbetix.ycq.events.BaseEvent;

public class UnStickEvent extends BaseEvent {
    public StickEntity.Data data;

    public UnStickEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, StickEntity.Data data) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * data stays null here.
     */
    public UnStickEvent() {
    }
}
