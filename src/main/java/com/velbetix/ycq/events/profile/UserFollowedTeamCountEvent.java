/*
 * Wraps a FollowCountEntity.Data payload with the inherited cmdId, isFromCache and isFetchingMore,
 * matching UserFollowedPlayerCountEvent field for field.
 */
package com.velbetix.ycq.events.profile;

import com.velbetix.ycq.entities.relation.FollowCountEntity;
import com.velbetix.ycq.events.BaseEvent;

public class UserFollowedTeamCountEvent extends BaseEvent {
    public FollowCountEntity.Data data;

    /**
     * data stays null; inherited fields keep what BaseEvent's constructor gives them.
     */
    public UserFollowedTeamCountEvent() {
        super();
    }

    public UserFollowedTeamCountEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                                      FollowCountEntity.Data data) {
        super();
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }
}
