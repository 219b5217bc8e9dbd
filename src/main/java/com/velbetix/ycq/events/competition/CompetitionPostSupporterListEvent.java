/*
 * Carries a list of User items in the users field, beside the inherited cmdId, isFromCache and
 * isFetchingMore.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class CompetitionPostSupporterListEvent extends BaseEvent {
    public List<User> users;

    public CompetitionPostSupporterListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<User> users) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        // The list is kept by reference, not copied.
        this.users = users;
    }

    public CompetitionPostSupporterListEvent() {}
}
