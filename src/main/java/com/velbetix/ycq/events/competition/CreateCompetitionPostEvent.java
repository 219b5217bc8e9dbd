/*
 * Holds one Post in the post field plus the inherited cmdId and two flags, assigned directly.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.events.BaseEvent;

public class CreateCompetitionPostEvent extends BaseEvent {
    public Post post;

    public CreateCompetitionPostEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, Post post) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.post = post;
    }

    /**
     * post stays null here.
     */
    public CreateCompetitionPostEvent() {}
}
