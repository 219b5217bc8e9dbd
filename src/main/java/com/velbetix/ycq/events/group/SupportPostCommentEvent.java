/*
 * Wraps SupportPostCommentEntity.Data, the same payload type as the other two support-comment
 * events, plus the command id and both flags on BaseEvent.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.group.SupportPostCommentEntity;
import com.velbetix.ycq.events.BaseEvent;

public class SupportPostCommentEvent extends BaseEvent {
    public SupportPostCommentEntity.Data data;

    public SupportPostCommentEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, SupportPostCommentEntity.Data data) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * data stays null here.
     */
    public SupportPostCommentEvent() {
    }
}
