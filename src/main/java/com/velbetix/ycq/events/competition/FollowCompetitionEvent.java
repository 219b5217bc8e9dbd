/*
 * Wraps a FollowCompetitionStatus payload with the inherited cmdId and two flags; three other
 * events here share this exact payload type and layout.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.match.FollowCompetitionStatus;
import com.velbetix.ycq.events.BaseEvent;

public class FollowCompetitionEvent extends BaseEvent {
    public FollowCompetitionStatus data;

    public FollowCompetitionEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, FollowCompetitionStatus data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * Leaves data null.
     */
    public FollowCompetitionEvent() {}
}
