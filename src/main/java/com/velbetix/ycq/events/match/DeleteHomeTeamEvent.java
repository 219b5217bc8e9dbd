/*
 * Carries no payload of its own, only the three request values inherited from BaseEvent and set by
 * its constructor.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.events.BaseEvent;

public class DeleteHomeTeamEvent extends BaseEvent {
    public DeleteHomeTeamEvent(long cmdId, boolean isFromCache, boolean isFetchingMore) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
    }

    public DeleteHomeTeamEvent(){}
}
