/*
 * Wraps a CommentCountEntity.Data payload. The full constructor first copies cmdId, isFromCache
 * and isFetchingMore into the fields inherited from BaseEvent, then stores the payload with no
 * null check.
 */
package com.velbetix.ycq.events.news;

import com.velbetix.ycq.entities.news.CommentCountEntity;
import com.velbetix.ycq.events.BaseEvent;

public class NewsCommentCountEvent extends BaseEvent {

    public CommentCountEntity.Data data;

    public NewsCommentCountEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, CommentCountEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public NewsCommentCountEvent() {
    }

}
