/*
 * Carries a list of Comment items in a field named comments rather than data, next to the
 * inherited cmdId and two flags.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.base.Comment;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class CompetitionPostHotCommentListEvent extends BaseEvent {
    public List<Comment> comments;

    public CompetitionPostHotCommentListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<Comment> comments) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        // Stores the caller's list reference unchanged, null included.
        this.comments = comments;
    }

    public CompetitionPostHotCommentListEvent() {}
}
