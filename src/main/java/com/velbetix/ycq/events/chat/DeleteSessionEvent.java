/*
 * Pairs a DeleteSessionEntity.Data result with the inherited cmdId and two boolean flags; nothing
 * is validated, so a null data argument is stored as null.
 */
package com.velbetix.ycq.events.chat;

import com.velbetix.ycq.entities.chat.DeleteSessionEntity;
import com.velbetix.ycq.events.BaseEvent;

public class DeleteSessionEvent extends BaseEvent {
    public DeleteSessionEntity.Data data;

    public DeleteSessionEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                              DeleteSessionEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * Field defaults apply here: data stays null.
     */
    public DeleteSessionEvent() {}
}
