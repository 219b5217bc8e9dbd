/*
 * Uses the same SupportPostStatusEntity.Data payload as the support event, so only the event class
 * separates them; the constructor also sets the command id and flags.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.group.SupportPostStatusEntity;
import com.velbetix.ycq.events.BaseEvent;

public class SupportPostStatusEvent extends BaseEvent {
    public SupportPostStatusEntity.Data data;

    public SupportPostStatusEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, SupportPostStatusEntity.Data data) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * data stays null here.
     */
    public SupportPostStatusEvent() {
    }
}
