/*
 * Carries a list of Comment objects, the same payload type as the other comment-list events, with
 * the command id and both flags stored on BaseEvent.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.base.Comment;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class PostHotCommentListEvent extends BaseEvent {
    public List<Comment> comments;

    public PostHotCommentListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<Comment> comments) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.comments = comments;
    }

    /**
     * comments stays null here.
     */
    public PostHotCommentListEvent() {
    }
}
