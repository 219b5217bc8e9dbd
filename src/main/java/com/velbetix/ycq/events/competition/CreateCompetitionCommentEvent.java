/*
 * Holds a single Comment in the comment field together with the inherited cmdId and two flags, all
 * set verbatim.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.base.Comment;
import com.velbetix.ycq.events.BaseEvent;

public class CreateCompetitionCommentEvent extends BaseEvent {
    public Comment comment;

    public CreateCompetitionCommentEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, Comment comment) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.comment = comment;
    }

    /**
     * Leaves comment null.
     */
    public CreateCompetitionCommentEvent() {}
}
