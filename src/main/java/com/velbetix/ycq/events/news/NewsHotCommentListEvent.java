/*
 * Holds a List of Comment in comments and, unlike NewsCommentListEvent, has no before_count. The
 * full constructor stores the list reference as given, together with the inherited BaseEvent
 * fields.
 */
package com.velbetix.ycq.events.news;

import com.velbetix.ycq.entities.base.Comment;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class NewsHotCommentListEvent extends BaseEvent {

    public List<Comment> comments;

    public NewsHotCommentListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<Comment> comments) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.comments = comments;
    }

    public NewsHotCommentListEvent() {}

}
