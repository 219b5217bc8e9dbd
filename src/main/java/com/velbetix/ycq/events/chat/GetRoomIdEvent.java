/*
 * Holds a GetRoomIdEntity.Data payload and the inherited cmdId, cache and fetching-more flags,
 * each set verbatim by the four-argument constructor.
 */
package com.velbetix.ycq.events.chat;

import com.velbetix.ycq.entities.chat.GetRoomIdEntity;
import com.velbetix.ycq.events.BaseEvent;

public class GetRoomIdEvent extends BaseEvent {
    public GetRoomIdEntity.Data data;

    public GetRoomIdEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                          GetRoomIdEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * data remains null after this constructor.
     */
    public GetRoomIdEvent() {}
}
