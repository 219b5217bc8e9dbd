/*
 * Carries a single Comment as its payload, set by the four-argument constructor together with the
 * three fields inherited from BaseEvent. The no-argument constructor leaves data null.
 */
package com.velbetix.ycq.events.news;

import com.velbetix.ycq.entities.base.Comment;
import com.velbetix.ycq.events.BaseEvent;

public class CommentNewsEvent extends BaseEvent {

    public Comment data;

    public CommentNewsEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, Comment data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public CommentNewsEvent() {}


}
