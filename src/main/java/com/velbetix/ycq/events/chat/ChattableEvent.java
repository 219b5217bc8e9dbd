/*
 * Bundles one ChattableEntity.Data result with the three fields inherited from BaseEvent, all
 * copied straight from the constructor arguments with no checks or conversion.
 */
package com.velbetix.ycq.events.chat;

import com.velbetix.ycq.entities.chat.ChattableEntity;
import com.velbetix.ycq.events.BaseEvent;

public class ChattableEvent extends BaseEvent {
    public ChattableEntity.Data data;

    public ChattableEvent(long cmdId,
                          boolean isFromCache,
                          boolean isFetchingMore,
                          ChattableEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * Leaves data null, so a reader must test it before use.
     */
    public ChattableEvent() {}
}
