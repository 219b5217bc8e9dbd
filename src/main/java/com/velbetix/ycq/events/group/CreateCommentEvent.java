package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.base.Comment;
import com.velbetix.ycq.events.BaseEvent;

/**
 * Event carrying the comment created on a post, possibly null.
 */
public class CreateCommentEvent extends BaseEvent {
    public Comment comment;

    /**
     * comment is stored as passed, with no copy or null check; subscribers must handle a null
     * comment.
     */
    public CreateCommentEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, Comment comment) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.comment = comment;
    }

    /**
     * No-arg constructor leaves cmdId zero, flags false and comment null.
     */
    public CreateCommentEvent() {
    }
}
