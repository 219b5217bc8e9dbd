/*
 * Same shape as SessionChatListEvent: a List of Model items stored by reference beside the
 * inherited cmdId and two flags, all assigned without checks.
 */
package com.velbetix.ycq.events.chat;

import com.velbetix.ycq.entities.chat.Model;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class SessionChatListNewestEvent extends BaseEvent {
    public List<Model> data;

    public SessionChatListNewestEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<Model> data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * Leaves data null.
     */
    public SessionChatListNewestEvent() {}
}
