/*
 * Holds a list of Session items with the inherited cmdId, isFromCache and isFetchingMore, assigned
 * straight from the constructor's arguments.
 */
package com.velbetix.ycq.events.chat;

import com.velbetix.ycq.entities.chat.Session;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class SessionListEvent extends BaseEvent {
    public List<Session> data;

    public SessionListEvent(long cmdId,
                            boolean isFromCache,
                            boolean isFetchingMore,
                            List<Session> data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        // Stores the caller's list itself; a null or empty list passes through unchanged.
        this.data = data;
    }

    public SessionListEvent() {}
}
