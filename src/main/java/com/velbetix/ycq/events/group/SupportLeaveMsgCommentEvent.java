/*
 * Shares the SupportPostCommentEntity.Data payload with the discuss-comment and post-comment
 * support events, and the constructor also sets the command id and flags.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.group.SupportPostCommentEntity;
import com.velbetix.ycq.events.BaseEvent;

public class SupportLeaveMsgCommentEvent extends BaseEvent {
    public SupportPostCommentEntity.Data data;

    public SupportLeaveMsgCommentEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, SupportPostCommentEntity.Data data) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * data stays null here.
     */
    public SupportLeaveMsgCommentEvent() {
    }
}
