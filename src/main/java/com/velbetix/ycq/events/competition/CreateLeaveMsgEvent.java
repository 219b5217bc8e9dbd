/*
 * Carries one CreateLeaveMsgEntity.LeaveMsg in the leaveMsg field, the same element type that
 * LeaveMsgListEvent lists, with the inherited cmdId and flags.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.match.CreateLeaveMsgEntity;
import com.velbetix.ycq.events.BaseEvent;

public class CreateLeaveMsgEvent extends BaseEvent {
    public CreateLeaveMsgEntity.LeaveMsg leaveMsg;

    public CreateLeaveMsgEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                               CreateLeaveMsgEntity.LeaveMsg leaveMsg) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.leaveMsg = leaveMsg;
    }

    /**
     * leaveMsg is null after this constructor.
     */
    public CreateLeaveMsgEvent() {}
}
