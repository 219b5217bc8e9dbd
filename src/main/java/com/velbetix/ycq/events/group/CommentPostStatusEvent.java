/*
 * The full constructor sets the three inherited BaseEvent fields and the status data as given,
 * with no null check; an event from the no-arg constructor holds null data and cmdId zero.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.group.CommentPostStatusEntity;
import com.velbetix.ycq.events.BaseEvent;

/**
 * Event telling whether the current user has commented on a post.
 */
public class CommentPostStatusEvent extends BaseEvent {
    public CommentPostStatusEntity.Data data;

    public CommentPostStatusEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, CommentPostStatusEntity.Data data) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public CommentPostStatusEvent() {
    }
}
