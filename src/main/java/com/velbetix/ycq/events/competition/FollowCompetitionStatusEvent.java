/*
 * Holds a FollowCompetitionStatus payload plus the inherited cmdId, isFromCache and
 * isFetchingMore, identical in layout to FollowCompetitionEvent.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.match.FollowCompetitionStatus;
import com.velbetix.ycq.events.BaseEvent;

public class FollowCompetitionStatusEvent extends BaseEvent {
    public FollowCompetitionStatus data;

    public FollowCompetitionStatusEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, FollowCompetitionStatus data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * data is null when built this way.
     */
    public FollowCompetitionStatusEvent() {}
}
