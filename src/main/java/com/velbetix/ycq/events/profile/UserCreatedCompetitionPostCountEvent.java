/*
 * Holds a UserXCountEntity.Data payload, the same payload type as
 * UserAllCompetitionPostSupportCountEvent, plus cmdId, isFromCache and isFetchingMore from
 * BaseEvent.
 */
package com.velbetix.ycq.events.profile;

import com.velbetix.ycq.entities.group.UserXCountEntity;
import com.velbetix.ycq.events.BaseEvent;

public class UserCreatedCompetitionPostCountEvent extends BaseEvent {
    public UserXCountEntity.Data data;

    public UserCreatedCompetitionPostCountEvent() {
        super();
    }

    /**
     * Stores data by reference, so later changes to that object show through this event.
     */
    public UserCreatedCompetitionPostCountEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                                                UserXCountEntity.Data data) {
        super();
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }
}
