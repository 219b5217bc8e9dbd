/*
 * Holds a list of match Team items plus the inherited cmdId, isFromCache and isFetchingMore,
 * assigned without checks.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class HotTeamListEvent extends BaseEvent {
    public List<Team> data;

    public HotTeamListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<Team> data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * Leaves data null.
     */
    public HotTeamListEvent() {}
}
