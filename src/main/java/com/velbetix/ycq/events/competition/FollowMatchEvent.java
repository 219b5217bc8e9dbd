/*
 * Holds a FollowCompetitionStatus payload, the same type used by the competition follow events,
 * beside the inherited cmdId and two flags.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.match.FollowCompetitionStatus;
import com.velbetix.ycq.events.BaseEvent;

public class FollowMatchEvent extends BaseEvent {
    public FollowCompetitionStatus data;

    public FollowMatchEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, FollowCompetitionStatus data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * data stays null here.
     */
    public FollowMatchEvent() {}
}
