/*
 * Holds a single Team object in data along with the three request values inherited from BaseEvent.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.events.BaseEvent;

public class HomeTeamInfoEvent extends BaseEvent {
    public Team data;

    public HomeTeamInfoEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, Team data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * Leaves data null.
     */
    public HomeTeamInfoEvent(){}
}
