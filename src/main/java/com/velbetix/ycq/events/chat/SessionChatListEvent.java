/*
 * Carries a list of chat Model items plus the inherited cmdId, isFromCache and isFetchingMore
 * values.
 */
package com.velbetix.ycq.events.chat;

import com.velbetix.ycq.entities.chat.Model;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class SessionChatListEvent extends BaseEvent {
    public List<Model> data;

    public SessionChatListEvent(long cmdId,
                                boolean isFromCache,
                                boolean isFetchingMore,
                                List<Model> data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        // The list reference is stored as given, not copied, so later changes to the caller's list
        // show through here.
        this.data = data;
    }

    public SessionChatListEvent() {}
}
