/*
 * Carries a DeleteSessionChatEntity.Data payload plus cmdId, isFromCache and isFetchingMore, which
 * the constructor assigns unchanged onto fields inherited from BaseEvent.
 */
package com.velbetix.ycq.events.chat;

import com.velbetix.ycq.entities.chat.DeleteSessionChatEntity;
import com.velbetix.ycq.events.BaseEvent;

public class DeleteSessionChatEvent extends BaseEvent {
    public DeleteSessionChatEntity.Data data;

    public DeleteSessionChatEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                                  DeleteSessionChatEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * Builds an empty event whose data is null.
     */
    public DeleteSessionChatEvent() {}
}
