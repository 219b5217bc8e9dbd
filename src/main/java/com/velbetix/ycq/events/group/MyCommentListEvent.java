/*
 * Holds a list of Comment objects with the command id and the cache and fetch-more flags, which
 * are assigned to inherited BaseEvent fields.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.base.Comment;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class MyCommentListEvent extends BaseEvent {
    public List<Comment> comments;

    public MyCommentListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<Comment> comments) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.comments = comments;
    }

    /**
     * comments stays null here.
     */
    public MyCommentListEvent() {
    }
}
