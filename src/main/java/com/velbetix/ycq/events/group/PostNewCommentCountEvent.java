/*
 * Shares the PostCommentCountEntity.Data payload type with the comment-count event, so only the
 * event class distinguishes them; the constructor also sets the command id and flags.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.group.PostCommentCountEntity;
import com.velbetix.ycq.events.BaseEvent;

public class PostNewCommentCountEvent extends BaseEvent {
    public PostCommentCountEntity.Data data;

    public PostNewCommentCountEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, PostCommentCountEntity.Data data) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * data stays null here.
     */
    public PostNewCommentCountEvent() {
    }
}
