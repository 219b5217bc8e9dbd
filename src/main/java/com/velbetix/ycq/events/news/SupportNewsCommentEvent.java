/*
 * Wraps a SupportPostCommentEntity.Data payload from the group entities package with the three
 * fields inherited from BaseEvent. The full constructor assigns them in order and keeps data
 * exactly as passed, null included.
 */
package com.velbetix.ycq.events.news;

import com.velbetix.ycq.entities.group.SupportPostCommentEntity;
import com.velbetix.ycq.events.BaseEvent;

public class SupportNewsCommentEvent extends BaseEvent {

    public SupportPostCommentEntity.Data data;

    public SupportNewsCommentEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, SupportPostCommentEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public SupportNewsCommentEvent() {}

}
