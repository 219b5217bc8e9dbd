/*
 * Carries SupportPostCommentEntity.Data, a payload type shared with two other support-comment
 * events, so subscribers distinguish them only by event class.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.group.SupportPostCommentEntity;
import com.velbetix.ycq.events.BaseEvent;

public class SupportDiscussCommentEvent extends BaseEvent {
    public SupportPostCommentEntity.Data data;

    public SupportDiscussCommentEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, SupportPostCommentEntity.Data data) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * data stays null here.
     */
    public SupportDiscussCommentEvent() {
    }
}
