/*
 * Pairs the inherited BaseEvent fields cmdId, isFromCache and isFetchingMore with the delete
 * reply's data, all set in the four-argument constructor; the empty constructor leaves data null
 * and cmdId zero.
 */
package com.velbetix.ycq.events.discuss;

import com.velbetix.ycq.entities.discuss.DeleteDiscussEntity;
import com.velbetix.ycq.events.BaseEvent;

/**
 * Carries the result of deleting a competition room message.
 */
public class DeleteDiscussEvent extends BaseEvent {
    public DeleteDiscussEntity.Data data;

    public DeleteDiscussEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, DeleteDiscussEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public DeleteDiscussEvent() {
    }
}
