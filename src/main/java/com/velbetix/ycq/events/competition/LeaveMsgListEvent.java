/*
 * Carries a list of CreateLeaveMsgEntity.LeaveMsg items, the single-item type of
 * CreateLeaveMsgEvent, with the inherited cmdId, isFromCache and isFetchingMore.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.match.CreateLeaveMsgEntity;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class LeaveMsgListEvent extends BaseEvent {
    public List<CreateLeaveMsgEntity.LeaveMsg> data;

    public LeaveMsgListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                             List<CreateLeaveMsgEntity.LeaveMsg> data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        // Stored by reference, so the caller's list is shared with this event.
        this.data = data;
    }

    public LeaveMsgListEvent() {}
}
