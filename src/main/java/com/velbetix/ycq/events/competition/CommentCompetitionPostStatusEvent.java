/*
 * Pairs a CommentPostStatusEntity.Data payload with the inherited cmdId and two boolean flags,
 * each copied directly from its constructor argument.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.group.CommentPostStatusEntity;
import com.velbetix.ycq.events.BaseEvent;

public class CommentCompetitionPostStatusEvent extends BaseEvent {
    public CommentPostStatusEntity.Data data;

    public CommentCompetitionPostStatusEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, CommentPostStatusEntity.Data data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * No payload is set, so data is null.
     */
    public CommentCompetitionPostStatusEvent() {}
}
