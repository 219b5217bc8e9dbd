/*
 * Holds a PostCommentCountEntity.Data payload plus the inherited cmdId, isFromCache and
 * isFetchingMore, all assigned without any validation.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.group.PostCommentCountEntity;
import com.velbetix.ycq.events.BaseEvent;

public class CompetitionPostCommentCountEvent extends BaseEvent {
    public PostCommentCountEntity.Data data;

    public CompetitionPostCommentCountEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, PostCommentCountEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * data stays null with this constructor.
     */
    public CompetitionPostCommentCountEvent() {}
}
