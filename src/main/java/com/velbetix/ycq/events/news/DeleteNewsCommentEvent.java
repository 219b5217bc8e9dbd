/*
 * Holds a DeleteCommentEntity.Data result alongside the inherited cmdId, isFromCache and
 * isFetchingMore values.
 */
package com.velbetix.ycq.events.news;

import com.velbetix.ycq.entities.news.DeleteCommentEntity;
import com.velbetix.ycq.events.BaseEvent;

public class DeleteNewsCommentEvent extends BaseEvent {

    public DeleteCommentEntity.Data data;

    public DeleteNewsCommentEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, DeleteCommentEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * The empty constructor sets nothing here, so data stays null until the public field is
     * assigned directly.
     */
    public DeleteNewsCommentEvent() {}

}
