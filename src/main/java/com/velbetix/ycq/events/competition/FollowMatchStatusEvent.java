/*
 * Pairs a FollowCompetitionStatus payload with the inherited cmdId, isFromCache and
 * isFetchingMore; only the class type separates it from FollowMatchEvent.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.match.FollowCompetitionStatus;
import com.velbetix.ycq.events.BaseEvent;

public class FollowMatchStatusEvent extends BaseEvent {
    public FollowCompetitionStatus data;

    public FollowMatchStatusEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, FollowCompetitionStatus data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * Leaves data null.
     */
    public FollowMatchStatusEvent() {}
}
