/*
 * Carries a UserXCountEntity.Data payload alongside the cmdId, isFromCache and isFetchingMore
 * fields inherited from BaseEvent.
 */
package com.velbetix.ycq.events.profile;

import com.velbetix.ycq.entities.group.UserXCountEntity;
import com.velbetix.ycq.events.BaseEvent;

public class UserAllCompetitionPostSupportCountEvent extends BaseEvent {
    public UserXCountEntity.Data data;

    /**
     * Leaves data null and the inherited fields as BaseEvent's constructor sets them; all are
     * public, so they can be assigned later.
     */
    public UserAllCompetitionPostSupportCountEvent() {
        super();
    }

    public UserAllCompetitionPostSupportCountEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                                                   UserXCountEntity.Data data) {
        super();
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }
}
