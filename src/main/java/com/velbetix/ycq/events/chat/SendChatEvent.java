/*
 * Wraps a single chat Model together with the inherited cmdId and two flags; SessionChatListEvent
 * and SessionChatListNewestEvent hold lists of this same Model type.
 */
package com.velbetix.ycq.events.chat;

import com.velbetix.ycq.entities.chat.Model;
import com.velbetix.ycq.events.BaseEvent;

public class SendChatEvent extends BaseEvent {
    public Model data;

    public SendChatEvent(long cmdId,
                         boolean isFromCache,
                         boolean isFetchingMore,
                         Model data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * No payload is set, so data is null.
     */
    public SendChatEvent() {}
}
